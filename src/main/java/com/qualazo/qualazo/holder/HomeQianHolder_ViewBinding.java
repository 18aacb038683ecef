/*
 * Fills the three @BindView fields of a HomeQianHolder from a source view and clears them again on
 * unbind.
 */
package com.qualazo.qualazo.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class HomeQianHolder_ViewBinding implements Unbinder {
  private HomeQianHolder target;

  @UiThread
  public HomeQianHolder_ViewBinding(HomeQianHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and names
    // the field in its message.
    target.home_constellation_info_tv = Utils.findRequiredViewAsType(source, R.id.home_constellation_info_tv, "field 'home_constellation_info_tv'", TextView.class);
    target.home_constellation_setting_bt = Utils.findRequiredViewAsType(source, R.id.home_constellation_setting_bt, "field 'home_constellation_setting_bt'", TextView.class);
    target.home_constellation_holder_bg_iv = Utils.findRequiredViewAsType(source, R.id.home_constellation_holder_bg_iv, "field 'home_constellation_holder_bg_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeQianHolder target = this.target;
    // target is cleared before the fields, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.home_constellation_info_tv = null;
    target.home_constellation_setting_bt = null;
    target.home_constellation_holder_bg_iv = null;
  }
}
