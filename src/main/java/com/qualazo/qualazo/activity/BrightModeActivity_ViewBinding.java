/*
 * Binds the activity's list, Lottie banner and bottom switch views from the activity layout into
 * its fields, and clears them on unbind. ButterKnife.bind(this) in onCreate reaches this
 * constructor, so these fields are usable only after that call.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;

public class BrightModeActivity_ViewBinding implements Unbinder {
  private BrightModeActivity target;

  @UiThread
  public BrightModeActivity_ViewBinding(BrightModeActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a mismatched type throws, which fails onCreate
    // before initData touches the list.
    target.mBrightModeLv = Utils.findRequiredViewAsType(source, R.id.bright_mode_lv, "field 'mBrightModeLv'", ListView.class);
    target.mBannerLv = Utils.findRequiredViewAsType(source, R.id.bright_banner_lv, "field 'mBannerLv'", LottieAnimationView.class);
    target.switchLayout = Utils.findRequiredViewAsType(source, R.id.bottom_switch_layout, "field 'switchLayout'", ViewGroup.class);
    target.switchTv = Utils.findRequiredViewAsType(source, R.id.flash_switch_title_tv, "field 'switchTv'", TextView.class);
    // Typed as TextView to match the field; the activity only toggles its selected state.
    target.switchCb = Utils.findRequiredViewAsType(source, R.id.flash_switch_cb, "field 'switchCb'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrightModeActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBrightModeLv = null;
    target.mBannerLv = null;
    target.switchLayout = null;
    target.switchTv = null;
    target.switchCb = null;
  }
}
