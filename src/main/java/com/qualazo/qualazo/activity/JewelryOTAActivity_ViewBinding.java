/*
 * Binds the same five OTA views by the same ids, here into JewelryOTAActivity. That activity
 * therefore needs fields of these names and types, and unbind nulls them once.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;

public class JewelryOTAActivity_ViewBinding implements Unbinder {
  private JewelryOTAActivity target;

  @UiThread
  public JewelryOTAActivity_ViewBinding(JewelryOTAActivity target, View source) {
    this.target = target;

    target.ota_detail_tv = Utils.findRequiredViewAsType(source, R.id.ota_detail_tv, "field 'ota_detail_tv'", TextView.class);
    target.ota_info_tv = Utils.findRequiredViewAsType(source, R.id.ota_info_tv, "field 'ota_info_tv'", TextView.class);
    target.ota_main_iv = Utils.findRequiredViewAsType(source, R.id.ota_main_iv, "field 'ota_main_iv'", ImageView.class);
    target.animation_view = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animation_view'", LottieAnimationView.class);
    target.ota_progress_tv = Utils.findRequiredViewAsType(source, R.id.ota_progress_tv, "field 'ota_progress_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JewelryOTAActivity target = this.target;
    // Clearing target first makes any later unbind call fail immediately instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ota_detail_tv = null;
    target.ota_info_tv = null;
    target.ota_main_iv = null;
    target.animation_view = null;
    target.ota_progress_tv = null;
  }
}
