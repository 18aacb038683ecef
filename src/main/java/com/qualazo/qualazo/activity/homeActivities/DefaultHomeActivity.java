/*
 * The smallest home-screen variant: two pages, LoveFragment and MeFragment, each with one bottom
 * entry, set up through HomeBaseActivity with no from-type, qualazo index, colors or extra
 * screens.
 */
package com.qualazo.qualazo.activity.homeActivities;

import android.os.Bundle;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.HomepageBottomInfo;
import com.qualazo.qualazo.fragment.LoveFragment;
import com.qualazo.qualazo.fragment.MeFragment;

import java.util.ArrayList;

public class DefaultHomeActivity extends HomeBaseActivity{
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Class[] fragments = {
      LoveFragment.class, MeFragment.class
    };

    ArrayList<HomepageBottomInfo> bottomInfos = new ArrayList<>();
    bottomInfos.add(new HomepageBottomInfo(R.drawable.new_home_xylx_un, R.drawable.new_home_xylx,
        R.string.notify));
    bottomInfos.add(new HomepageBottomInfo(R.drawable.new_home_me_un, R.drawable.new_home_me,
        R.string.user));

    // The bottom entries go in before the pager is built, the order every home screen here uses.
    super.setBottomInfo(bottomInfos);
    super.setFragmentsAndInitViewpager(fragments);
  }

}
