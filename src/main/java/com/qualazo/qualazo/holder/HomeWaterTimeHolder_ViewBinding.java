/*
 * Links HomeWaterTimeHolder's three @BindView fields to their layout views and clears them again.
 * ButterKnife.bind in the holder's constructor finds this class by name and runs the constructor.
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

public class HomeWaterTimeHolder_ViewBinding implements Unbinder {
  private HomeWaterTimeHolder target;

  @UiThread
  public HomeWaterTimeHolder_ViewBinding(HomeWaterTimeHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view type differs.
    target.home_water_time_holder_bg_iv = Utils.findRequiredViewAsType(source, R.id.home_water_time_holder_bg_iv, "field 'home_water_time_holder_bg_iv'", ImageView.class);
    target.home_water_time_info_tv = Utils.findRequiredViewAsType(source, R.id.home_water_time_info_tv, "field 'home_water_time_info_tv'", TextView.class);
    target.home_water_time_setting_bt = Utils.findRequiredViewAsType(source, R.id.home_water_time_setting_bt, "field 'home_water_time_setting_bt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWaterTimeHolder target = this.target;
    // unbind may run only once; a second call throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.home_water_time_holder_bg_iv = null;
    target.home_water_time_info_tv = null;
    target.home_water_time_setting_bt = null;
  }
}
