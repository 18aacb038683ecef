/*
 * Binds the five views of HomeBrightHolder's layout to its fields in the constructor and nulls
 * them again in unbind().
 */
package com.qualazo.qualazo.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

import eightbitlab.com.blurview.BlurView;

public class HomeBrightHolder_ViewBinding<T extends HomeBrightHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeBrightHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required and cast to the field's type, so a missing id or a mismatched widget
    // in the layout throws when the holder is bound.
    target.home_bright_setting_tv = Utils.findRequiredViewAsType(source, R.id.home_bright_setting_tv, "field 'home_bright_setting_tv'", TextView.class);
    target.home_bright_holder_bg_iv = Utils.findRequiredViewAsType(source, R.id.home_bright_holder_bg_iv, "field 'home_bright_holder_bg_iv'", ImageView.class);
    target.mHomeQualazoHolderBgRl = Utils.findRequiredViewAsType(source, R.id.home_bright_holder_bg_rl, "field 'mHomeQualazoHolderBgRl'", RelativeLayout.class);
    target.home_bright_holder_bottom_rl = Utils.findRequiredView(source, R.id.home_bright_holder_bottom_rl, "field 'home_bright_holder_bottom_rl'");
    target.bottomBlurView = Utils.findRequiredViewAsType(source, R.id.bottomBlurView, "field 'bottomBlurView'", BlurView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reaching this line with a null target means unbind() already ran once, since target is
    // cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.home_bright_setting_tv = null;
    target.home_bright_holder_bg_iv = null;
    target.mHomeQualazoHolderBgRl = null;
    target.home_bright_holder_bottom_rl = null;
    target.bottomBlurView = null;

    this.target = null;
  }
}
