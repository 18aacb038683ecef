/*
 * Copies six views from an inflated item layout into a HomePeroidHolder's package-visible fields
 * and later clears them. The holder's constructor triggers this through ButterKnife.bind, so the
 * fields are set before the holder registers for events. unbind nulls them once and throws on any
 * repeat call.
 */
package com.qualazo.qualazo.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class HomePeroidHolder_ViewBinding implements Unbinder {
  private HomePeroidHolder target;

  @UiThread
  public HomePeroidHolder_ViewBinding(HomePeroidHolder target, View source) {
    this.target = target;

    // Each lookup throws if an id is missing or the view is not the requested class, so the layout
    // must contain all six views with matching types.
    target.home_period_setting_tv = Utils.findRequiredViewAsType(source, R.id.home_period_setting_tv, "field 'home_period_setting_tv'", TextView.class);
    target.home_period_info_tv = Utils.findRequiredViewAsType(source, R.id.home_period_info_tv, "field 'home_period_info_tv'", TextView.class);
    target.home_period_holder_bg_iv = Utils.findRequiredViewAsType(source, R.id.home_period_holder_bg_iv, "field 'home_period_holder_bg_iv'", ImageView.class);
    target.home_period_change_tv = Utils.findRequiredViewAsType(source, R.id.home_period_change_tv, "field 'home_period_change_tv'", TextView.class);
    target.home_period_change_tv_invis = Utils.findRequiredViewAsType(source, R.id.home_period_change_tv_invis, "field 'home_period_change_tv_invis'", TextView.class);
    target.home_period_holder_bottom_rl = Utils.findRequiredViewAsType(source, R.id.home_period_holder_bottom_rl, "field 'home_period_holder_bottom_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePeroidHolder target = this.target;
    // Nulling target first turns a second unbind into this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.home_period_setting_tv = null;
    target.home_period_info_tv = null;
    target.home_period_holder_bg_iv = null;
    target.home_period_change_tv = null;
    target.home_period_change_tv_invis = null;
    target.home_period_holder_bottom_rl = null;
  }
}
