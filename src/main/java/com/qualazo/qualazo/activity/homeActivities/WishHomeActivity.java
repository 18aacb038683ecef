/*
 * Builds the four-tab wish home screen with WishFragment, LoveFragment, CustomMagicFragment and
 * MeFragment, each paired with a bottom entry added in the same order, through HomeBaseActivity's
 * shared setup.
 */
package com.qualazo.qualazo.activity.homeActivities;

import android.os.Bundle;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.HomepageBottomInfo;
import com.qualazo.qualazo.fragment.CustomMagicFragment;
import com.qualazo.qualazo.fragment.LoveFragment;
import com.qualazo.qualazo.fragment.MeFragment;
import com.qualazo.qualazo.fragment.WishFragment;

import java.util.ArrayList;

public class WishHomeActivity extends HomeBaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Class[] fragments = {
      WishFragment.class, LoveFragment.class, CustomMagicFragment.class,
      MeFragment.class
    };

    // Four entries, with lucky, notify, heart and user labels, for pages 0 to 3.
    ArrayList<HomepageBottomInfo> bottomInfos = new ArrayList<>();
    bottomInfos.add(new HomepageBottomInfo(R.drawable.new_home_lucky_un, R.drawable.new_home_lucky,
        R.string.lucky));
    bottomInfos.add(new HomepageBottomInfo(R.drawable.new_home_xylx_un, R.drawable.new_home_xylx,
        R.string.notify));
    bottomInfos.add(new HomepageBottomInfo(R.drawable.new_home_magic_un, R.drawable.new_home_magic,
        R.string.heart));
    bottomInfos.add(new HomepageBottomInfo(R.drawable.new_home_me_un, R.drawable.new_home_me,
        R.string.user));

    // The entries go to the base class first, and then the pager is built from the four classes.
    super.setBottomInfo(bottomInfos);
    super.setFragmentsAndInitViewpager(fragments);
    // Qualazo index 1, as in the Angel and Lollipop homes, but no from-type is set.
    super.setQualazoIndex(1);
  }
}
