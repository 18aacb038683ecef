/*
 * Attaches the setting text, background image and bottom blur view to a
 * HomeBrightWithOutPullHolder, and clears them on unbind. Each view is found by id in the source
 * view and must exist with the expected class.
 */
package com.qualazo.qualazo.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import eightbitlab.com.blurview.BlurView;

import butterknife.internal.Utils;

public class HomeBrightWithOutPullHolder_ViewBinding implements Unbinder {
  private HomeBrightWithOutPullHolder target;

  @UiThread
  public HomeBrightWithOutPullHolder_ViewBinding(HomeBrightWithOutPullHolder target, View source) {
    this.target = target;

    target.home_bright_setting_tv = Utils.findRequiredViewAsType(source, R.id.home_bright_setting_tv, "field 'home_bright_setting_tv'", TextView.class);
    target.home_bright_holder_bg_iv = Utils.findRequiredViewAsType(source, R.id.home_bright_holder_bg_iv, "field 'home_bright_holder_bg_iv'", ImageView.class);
    // BlurView comes from the blurview library, so the layout must use that class for this id.
    target.bottomBlurView = Utils.findRequiredViewAsType(source, R.id.bottomBlurView, "field 'bottomBlurView'", BlurView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBrightWithOutPullHolder target = this.target;
    // Clearing the target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.home_bright_setting_tv = null;
    target.home_bright_holder_bg_iv = null;
    target.bottomBlurView = null;
  }
}
