/*
 * Builds a three-tab home screen with MemoryFragment, CustomMagicFragment and MeFragment, with one
 * bottom entry per fragment, and leaves the from-type unset.
 */
package com.qualazo.qualazo.activity.homeActivities;

import android.os.Bundle;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.HomepageBottomInfo;
import com.qualazo.qualazo.fragment.CustomMagicFragment;
import com.qualazo.qualazo.fragment.MeFragment;
import com.qualazo.qualazo.fragment.MemoryFragment;

import java.util.ArrayList;

public class MemoryHomeActivity extends HomeBaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Class[] fragments = {
      MemoryFragment.class, CustomMagicFragment.class, MeFragment.class
    };

    // The entries follow page order: memory, heart and user labels for positions 0, 1 and 2.
    ArrayList<HomepageBottomInfo> bottomInfos = new ArrayList<>();
    bottomInfos.add(new HomepageBottomInfo(R.drawable.new_home_sg_un, R.drawable.new_home_sg,
        R.string.memory));
    bottomInfos.add(new HomepageBottomInfo(R.drawable.new_home_magic_un, R.drawable.new_home_magic,
        R.string.heart));
    bottomInfos.add(new HomepageBottomInfo(R.drawable.new_home_me_un, R.drawable.new_home_me,
        R.string.user));

    // The bottom entries go to the base class before the pager, and the index is set only once the
    // pager exists.
    super.setBottomInfo(bottomInfos);
    super.setFragmentsAndInitViewpager(fragments);
    // Qualazo index -1, as in the Reminder and Security homes. The Angel, Lollipop and Wish homes
    // use 1.
    super.setQualazoIndex(-1);
  }
}
