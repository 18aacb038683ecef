/*
 * Copies three views from an inflated item layout into a HomeMemoryHolder and later clears them.
 * The constructor does the lookups, and unbind reverses them exactly once.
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

public class HomeMemoryHolder_ViewBinding implements Unbinder {
  private HomeMemoryHolder target;

  @UiThread
  public HomeMemoryHolder_ViewBinding(HomeMemoryHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the requested class, so the layout
    // and the field types must match.
    target.memory_holder_setting_tv = Utils.findRequiredViewAsType(source, R.id.memory_holder_setting_tv, "field 'memory_holder_setting_tv'", TextView.class);
    target.memory_holder_bg_iv = Utils.findRequiredViewAsType(source, R.id.memory_holder_bg_iv, "field 'memory_holder_bg_iv'", ImageView.class);
    target.bottomBlurView = Utils.findRequiredViewAsType(source, R.id.bottomBlurView, "field 'bottomBlurView'", BlurView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMemoryHolder target = this.target;
    // Because target is cleared before the fields are nulled, a second unbind call fails here
    // instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memory_holder_setting_tv = null;
    target.memory_holder_bg_iv = null;
    target.bottomBlurView = null;
  }
}
