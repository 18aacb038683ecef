package com.qualazo.qualazo.activity.homeActivities;

import android.os.Build;
import android.os.Bundle;

import com.tencent.mars.xlog.Log;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.HomepageBottomInfo;
import com.qualazo.qualazo.fragment.CustomMagicFragment;
import com.qualazo.qualazo.fragment.LoveFragment;
import com.qualazo.qualazo.fragment.MeFragment;
import com.qualazo.qualazo.utils.MmkvPrefs;

import common.LocaleUtils;

import java.util.ArrayList;

public class LoveHomeActivity extends HomeBaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Same tab set and order as ButtonBatteryHomeActivity.
    Class[] fragments = {
      LoveFragment.class, CustomMagicFragment.class,
      MeFragment.class
    };

    ArrayList<HomepageBottomInfo> bottomInfos = new ArrayList<>();
    bottomInfos.add(new HomepageBottomInfo(R.drawable.new_home_xylx_un, R.drawable.new_home_xylx,
        R.string.notify));
    bottomInfos.add(new HomepageBottomInfo(R.drawable.new_home_magic_un, R.drawable.new_home_magic,
        R.string.heart));
    bottomInfos.add(new HomepageBottomInfo(R.drawable.new_home_me_un, R.drawable.new_home_me,
        R.string.user));

    super.setBottomInfo(bottomInfos);
    super.setFragmentsAndInitViewpager(fragments);

    // Logs a comma-separated line with version, qualazo id, locale, maker-model and stored firmware
    // version each time this screen is created. currentOwner must be non-null here, or this line
    // throws. The firmware part is empty when nothing is stored under that key.
    Log.e("xlog", "V" + LocaleUtils.getVersionName(QualaZoApplication.appContext) + ","
        + QualaZoApplication.currentOwner.getQualazoId() + "," + LocaleUtils.getLocaleTag(QualaZoApplication.appContext)
        + "," + android.os.Build.MANUFACTURER + "-" + Build.MODEL + "," + MmkvPrefs.getString(QualaZoApplication.appContext, "extra_ble_data_tag_firmware_ver", ""));
  }
}
