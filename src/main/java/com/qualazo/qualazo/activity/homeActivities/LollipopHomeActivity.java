/*
 * Builds the four-tab lollipop home screen with LollipopFragment, LoveFragment,
 * CustomReminderFragment and MeFragment, each given a bottom entry with lollipop drawables. Apart
 * from the Security home, it is the only home here that sets custom selected and default tab text
 * colors. Like the Angel home, it sets a qualazo index of 1 after the pager is built. Its
 * from-type of 5 matches the Reminder home.
 */
package com.qualazo.qualazo.activity.homeActivities;

import android.os.Bundle;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.HomepageBottomInfo;
import com.qualazo.qualazo.fragment.CustomReminderFragment;
import com.qualazo.qualazo.fragment.LollipopFragment;
import com.qualazo.qualazo.fragment.LoveFragment;
import com.qualazo.qualazo.fragment.MeFragment;

import java.util.ArrayList;

public class LollipopHomeActivity extends HomeBaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Class[] fragments = {
      LollipopFragment.class, LoveFragment.class, CustomReminderFragment.class,
      MeFragment.class
    };

    ArrayList<HomepageBottomInfo> bottomInfos = new ArrayList<>();
    bottomInfos.add(new HomepageBottomInfo(R.drawable.lollipop_fun_un, R.drawable.lollipop_fun,
        R.string.fun));
    bottomInfos.add(new HomepageBottomInfo(R.drawable.lollipop_xylx_un, R.drawable.lollipop_xylx,
        R.string.notify));
    bottomInfos.add(new HomepageBottomInfo(R.drawable.lollipop_reminder_un, R.drawable.lollipop_reminder,
        R.string.reminder));
    bottomInfos.add(new HomepageBottomInfo(R.drawable.lollipop_me_un, R.drawable.lollipop_me,
        R.string.user));

    super.setBottomInfo(bottomInfos);
    // The selected color is passed first and the default color second, both read from resources
    // before the pager is built.
    super.setTextColor(getResources().getColor(R.color.bottom_lollipop_select_color),
        getResources().getColor(R.color.bottom_lollipop_default_color));
    super.setFragmentsAndInitViewpager(fragments);
    super.setCurrentFromType(5);
    super.setQualazoIndex(1);
  }

}
