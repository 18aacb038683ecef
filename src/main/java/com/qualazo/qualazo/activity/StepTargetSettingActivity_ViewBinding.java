/*
 * Binds three views of StepTargetSettingActivity to its fields by ID and clears them again in
 * unbind, with no click listeners attached. The constructor must run after the layout is set,
 * because each lookup throws when its ID is absent or has another type. unbind may be called only
 * once.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.WheelView;

import butterknife.internal.Utils;

public class StepTargetSettingActivity_ViewBinding implements Unbinder {
  private StepTargetSettingActivity target;

  @UiThread
  public StepTargetSettingActivity_ViewBinding(StepTargetSettingActivity target, View source) {
    this.target = target;

    target.setting_step_target_wheelview = Utils.findRequiredViewAsType(source, R.id.setting_step_target_wheelview, "field 'setting_step_target_wheelview'", WheelView.class);
    target.step_category_tv = Utils.findRequiredViewAsType(source, R.id.step_category_tv, "field 'step_category_tv'", TextView.class);
    target.step_target_doll_iv = Utils.findRequiredViewAsType(source, R.id.step_target_doll_iv, "field 'step_target_doll_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StepTargetSettingActivity target = this.target;
    // target doubles as the bound flag: null means the views were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setting_step_target_wheelview = null;
    target.step_category_tv = null;
    target.step_target_doll_iv = null;
  }
}
