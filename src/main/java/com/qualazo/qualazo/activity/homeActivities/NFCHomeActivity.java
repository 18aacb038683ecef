/*
 * Builds a two-page home screen, NfcFragment and MeFragment, with icon-only bottom tabs on a
 * custom bar color, and lets the NFC page handle the back key.
 */
package com.qualazo.qualazo.activity.homeActivities;

import android.os.Bundle;
import android.view.KeyEvent;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.HomepageBottomInfo;
import com.qualazo.qualazo.fragment.MeFragment;
import com.qualazo.qualazo.fragment.NfcFragment;

import java.util.ArrayList;

public class NFCHomeActivity extends HomeBaseActivity {


  private void initUI() {
    setBottomLlColor(R.color.b_bottom_color);
    ArrayList<HomepageBottomInfo> bottomInfos = new ArrayList<>();
    bottomInfos.add(new HomepageBottomInfo(R.drawable.icon_nfc_home_unselected,
        R.drawable.icon_nfc_home, R.string.keep_secret));
    bottomInfos.add(new HomepageBottomInfo(R.drawable.icon_nfc_user_unselected,
        R.drawable.icon_nfc_user, R.string.user));
    setBottomInfo(bottomInfos);
    setBottomShowIconOnly(true);
    setFragmentsAndInitViewpager(new Class[]{NfcFragment.class, MeFragment.class});
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initUI();
  }


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // On back, control goes to the first fragment the manager holds, which must be an NfcFragment
    // for the cast to work. Its handleBackPress result is returned as whether the key was
    // consumed, and super is skipped in that branch. With no fragments, the default handling runs.
    if (keyCode == KeyEvent.KEYCODE_BACK
        && !getSupportFragmentManager().getFragments().isEmpty()
        && getSupportFragmentManager().getFragments().get(0) != null) {
      return ((NfcFragment) getSupportFragmentManager()
          .getFragments().get(0)).handleBackPress();
    }
    return super.onKeyDown(keyCode, event);
  }
}
