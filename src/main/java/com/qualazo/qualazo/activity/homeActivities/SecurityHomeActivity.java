/*
 * Builds the three-tab security home screen (SafeNewFragment, DiscoverSafeFragment, MeFragment)
 * with green tab text colors and a white bottom bar. It then opens at most one onboarding screen,
 * chosen from three stored flags. Permission results are passed on to
 * PermissionHelper.showPermissionDeniedDialog.
 */
package com.qualazo.qualazo.activity.homeActivities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.security.ImeiInfoUpdateActivity;
import com.qualazo.qualazo.activity.security.SecurityHintActivity;
import com.qualazo.qualazo.activity.security.SecurityNewListActivity;
import com.qualazo.qualazo.bean.HomepageBottomInfo;
import com.qualazo.qualazo.fragment.DiscoverSafeFragment;
import com.qualazo.qualazo.fragment.MeFragment;
import com.qualazo.qualazo.fragment.SafeNewFragment;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;

import common.LocaleUtils;

import java.util.ArrayList;

public class SecurityHomeActivity extends HomeBaseActivity {

  /**
   * Public keys for boolean flags. This class only reads them, and each defaults to false when
   * missing.
   */
  public static final String HAS_READ_HINT = "has_read_hint";
  public static final String IS_IMEI_SENT = "is_imei_sent";
  public static final String READ_CONTACT_HINT = "read_contact_hint";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Class[] fragments = {
      SafeNewFragment.class, DiscoverSafeFragment.class, MeFragment.class
    };

    ArrayList<HomepageBottomInfo> bottomInfos = new ArrayList<>();
    bottomInfos
        .add(new HomepageBottomInfo(R.drawable.new_home_safe_un, R.drawable.new_home_safe,
            R.string.safe));
    bottomInfos
        .add(new HomepageBottomInfo(R.drawable.new_home_discover_un,
            R.drawable.new_home_discover, R.string.discover));
    bottomInfos
        .add(new HomepageBottomInfo(R.drawable.new_home_me_un, R.drawable.new_home_me,
            R.string.user));

    super.setBottomInfo(bottomInfos);
    super.setTextColor(getResources().getColor(R.color.bottom_green_select_color),
        getResources().getColor(R.color.bottom_green_default_color));
    super.setFragmentsAndInitViewpager(fragments);
    super.setQualazoIndex(-1);

    // The checks run in order and stop at the first unset flag. If the IMEI is unsent, the update
    // screen opens after 500 ms. Otherwise an unread hint opens the hint screen at once, but only
    // when the locale is supported. Otherwise an unread contact hint opens the new list with
    // INIT_STATUS. With the IMEI sent and an unsupported locale, the hint step is skipped and the
    // contact check decides.
    if (!MmkvPrefs.getBoolean(this, IS_IMEI_SENT, false)) {
      mHandler.postDelayed(() -> {
        Intent intent = new Intent(this, ImeiInfoUpdateActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_slide_in_bottom,
            R.anim.activity_slide_out_bottom);
      }, 500L);
    } else if (!MmkvPrefs.getBoolean(this, HAS_READ_HINT, false) && LocaleUtils.isLocaleSupported(this)) {
      Intent intent = new Intent(this, SecurityHintActivity.class);
      startActivity(intent);
      overridePendingTransition(R.anim.activity_slide_in_bottom,
          R.anim.activity_slide_out_bottom);
    } else if (!MmkvPrefs.getBoolean(this, READ_CONTACT_HINT, false)) {
      Intent intent = new Intent(this, SecurityNewListActivity.class).putExtra("from_type",
          SecurityNewListActivity.INIT_STATUS);
      startActivity(intent);
    }

    // This runs after any onboarding screen is started, so the bar color is set either way.
    super.setBottomLlColor(R.color.white);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Super runs first; then the same request code, permissions and results go to the helper along
    // with this activity.
    PermissionHelper.showPermissionDeniedDialog(requestCode, permissions, grantResults, this);
  }
}
