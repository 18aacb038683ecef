/*
 * Builds a three-tab reminder home screen (RemindFragment, CustomReminderFragment, MeFragment)
 * with from-type 5 and qualazo index -1. On its first creation, it also opens a touch hint screen
 * half a second later.
 */
package com.qualazo.qualazo.activity.homeActivities;

import android.content.Intent;
import android.os.Bundle;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.ReminderTouchHintActivity;
import com.qualazo.qualazo.bean.HomepageBottomInfo;
import com.qualazo.qualazo.fragment.CustomReminderFragment;
import com.qualazo.qualazo.fragment.MeFragment;
import com.qualazo.qualazo.fragment.RemindFragment;
import com.qualazo.qualazo.utils.MmkvPrefs;

import java.util.ArrayList;

public class ReminderHomeActivity extends HomeBaseActivity {

  /**
   * Preference key for whether the touch hint has already been shown.
   */
  private static final String IS_HINT_TOUCH_USE = "is_hint_touch_use";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Class[] fragments = {
      RemindFragment.class, CustomReminderFragment.class,
      MeFragment.class
    };

    ArrayList<HomepageBottomInfo> bottomInfos = new ArrayList<>();
    bottomInfos.add(new HomepageBottomInfo(R.drawable.new_home_fun_un, R.drawable.new_home_fun,
        R.string.fun));
    bottomInfos.add(new HomepageBottomInfo(R.drawable.new_home_reminder_un,
        R.drawable.new_home_reminder, R.string.reminder));
    bottomInfos.add(new HomepageBottomInfo(R.drawable.new_home_me_un, R.drawable.new_home_me,
        R.string.user));

    super.setBottomInfo(bottomInfos);
    super.setFragmentsAndInitViewpager(fragments);
    super.setCurrentFromType(5);
    super.setQualazoIndex(-1);

    // The flag is written before the hint is posted, so only a creation that finds the flag unset
    // schedules the hint. On first launch it reads false, stores true and shows the hint after 500
    // ms; later launches read true and skip it.
    if (!MmkvPrefs.getBoolean(this, IS_HINT_TOUCH_USE, false)) {
      MmkvPrefs.put(this, IS_HINT_TOUCH_USE, Boolean.TRUE);
      mHandler.postDelayed(() -> {
        Intent intent = new Intent(this, ReminderTouchHintActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_slide_in_bottom,
            R.anim.activity_slide_out_bottom);
      }, 500L);
    }
  }

}
