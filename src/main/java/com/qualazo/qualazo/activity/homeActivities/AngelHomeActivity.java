/*
 * Builds the angel-style home screen with three pages (CustomAngelFragment, LoveFragment and
 * MeFragment) and one bottom-bar entry per page, all passed to the shared HomeBaseActivity setup.
 * After the pager is built, it sets a from-type of 1 and a qualazo index of 1.
 */
package com.qualazo.qualazo.activity.homeActivities;

import android.os.Bundle;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.HomepageBottomInfo;
import com.qualazo.qualazo.fragment.CustomAngelFragment;
import com.qualazo.qualazo.fragment.LoveFragment;
import com.qualazo.qualazo.fragment.MeFragment;

import java.util.ArrayList;

public class AngelHomeActivity extends HomeBaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Class[] fragments = {
      CustomAngelFragment.class, LoveFragment.class,
      MeFragment.class
    };

    ArrayList<HomepageBottomInfo> bottomInfos = new ArrayList<>();
    // Each entry takes two drawable ids and a label string id. The entries are added in the same
    // order as the fragment classes above.
    bottomInfos.add(new HomepageBottomInfo(R.drawable.new_home_tutu_un, R.drawable.new_home_tutu,
        R.string.tutu));
    bottomInfos.add(new HomepageBottomInfo(R.drawable.new_home_xylx_un, R.drawable.new_home_xylx,
        R.string.notify));
    bottomInfos.add(new HomepageBottomInfo(R.drawable.new_home_me_un, R.drawable.new_home_me,
        R.string.user));

    super.setBottomInfo(bottomInfos);
    super.setFragmentsAndInitViewpager(fragments);
    // Unlike the ButtonBattery and Default homes, this one also sets a from-type and a qualazo
    // index after the pager is built.
    super.setCurrentFromType(1);
    super.setQualazoIndex(1);
  }
}
