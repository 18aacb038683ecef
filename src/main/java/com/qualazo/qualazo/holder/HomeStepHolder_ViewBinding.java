/*
 * Links HomeStepHolder's four @BindView fields to their layout views and clears them.
 * ButterKnife.bind in the holder finds this class by name and runs the constructor, and a second
 * unbind is rejected.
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

public class HomeStepHolder_ViewBinding implements Unbinder {
  private HomeStepHolder target;

  @UiThread
  public HomeStepHolder_ViewBinding(HomeStepHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view has another type.
    target.home_step_info_tv = Utils.findRequiredViewAsType(source, R.id.home_step_info_tv, "field 'home_step_info_tv'", TextView.class);
    target.home_step_setting_steptarget_tv = Utils.findRequiredViewAsType(source, R.id.home_step_setting_steptarget_tv, "field 'home_step_setting_steptarget_tv'", TextView.class);
    target.home_step_holder_title_tv = Utils.findRequiredViewAsType(source, R.id.home_step_holder_title_tv, "field 'home_step_holder_title_tv'", TextView.class);
    target.home_step_holder_bg_iv = Utils.findRequiredViewAsType(source, R.id.home_step_holder_bg_iv, "field 'home_step_holder_bg_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeStepHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the null check above.
    this.target = null;

    target.home_step_info_tv = null;
    target.home_step_setting_steptarget_tv = null;
    target.home_step_holder_title_tv = null;
    target.home_step_holder_bg_iv = null;
  }
}
