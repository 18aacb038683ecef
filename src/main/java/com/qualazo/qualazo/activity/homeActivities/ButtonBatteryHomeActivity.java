/*
 * Builds a three-tab home screen with LoveFragment, CustomMagicFragment and MeFragment, passing
 * one bottom-bar entry per fragment to HomeBaseActivity before the pager is built. It uses the
 * same pages and entries as LoveHomeActivity, without that class's log line.
 */
package com.qualazo.qualazo.activity.homeActivities;

import android.os.Bundle;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.HomepageBottomInfo;
import com.qualazo.qualazo.fragment.CustomMagicFragment;
import com.qualazo.qualazo.fragment.LoveFragment;
import com.qualazo.qualazo.fragment.MeFragment;

import java.util.ArrayList;

public class ButtonBatteryHomeActivity extends HomeBaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The page order is Love, Magic, Me, and the bottom entries below are added in that same order
    // (notify, heart and user labels).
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
    // No from-type or qualazo index is set here, so both keep whatever the base class leaves them
    // at.
    super.setFragmentsAndInitViewpager(fragments);
  }
}
