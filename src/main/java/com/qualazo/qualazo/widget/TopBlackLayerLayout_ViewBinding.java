/*
 * Connects each view field of TopBlackLayerLayout to its child view and later clears those links.
 * The constructor looks up every id under source and assigns the view, cast to the field's type.
 * findRequiredViewAsType throws an exception naming the field if an id is absent or has another
 * type. unbind nulls the same fields and the stored target, so it succeeds only once per binding.
 */
package com.qualazo.qualazo.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class TopBlackLayerLayout_ViewBinding implements Unbinder {
  /**
   * Holds the bound layout until unbind runs. Null afterwards marks the bindings as cleared.
   */
  private TopBlackLayerLayout target;

  /**
   * Must run on the UI thread. source is the view searched for ids; when the layout binds itself,
   * that view is the layout.
   */
  @UiThread
  public TopBlackLayerLayout_ViewBinding(TopBlackLayerLayout target, View source) {
    this.target = target;

    target.mTopBarLayerImage = Utils.findRequiredViewAsType(source, R.id.top_bar_layer_iamge, "field 'mTopBarLayerImage'", ImageView.class);
    target.mTopBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_title_tv, "field 'mTopBarTitleTv'", TextView.class);
    target.mJewConnectStateIv = Utils.findRequiredViewAsType(source, R.id.jew_connect_state_iv, "field 'mJewConnectStateIv'", ImageView.class);
    target.mJewReconnectIv = Utils.findRequiredViewAsType(source, R.id.jew_reconnect_iv, "field 'mJewReconnectIv'", ImageView.class);
    target.mJewConnectStateTv = Utils.findRequiredViewAsType(source, R.id.jew_connect_state_tv, "field 'mJewConnectStateTv'", TextView.class);
    target.mJewBatteryStateTv = Utils.findRequiredViewAsType(source, R.id.jew_battery_state_tv, "field 'mJewBatteryStateTv'", TextView.class);
    target.mJewBatteryStateIv = Utils.findRequiredViewAsType(source, R.id.jew_battery_state_iv, "field 'mJewBatteryStateIv'", ImageView.class);
    target.mJewChargeStateIv = Utils.findRequiredViewAsType(source, R.id.jew_charge_state_iv, "field 'mJewChargeStateIv'", ImageView.class);
    target.batteryBorderIv = Utils.findRequiredViewAsType(source, R.id.jew_battery_state_border_iv, "field 'batteryBorderIv'", ImageView.class);
    target.mJewStateBarLayout = Utils.findRequiredViewAsType(source, R.id.jew_state_bar_layout, "field 'mJewStateBarLayout'", FrameLayout.class);
    target.mJewStateBarContent = Utils.findRequiredViewAsType(source, R.id.jew_state_bar_content, "field 'mJewStateBarContent'", LinearLayout.class);
    target.mRightIcon = Utils.findRequiredViewAsType(source, R.id.top_bar_fragment_right_icon, "field 'mRightIcon'", ImageView.class);
    target.mAnimation_view = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'mAnimation_view'", LottieAnimationView.class);
    target.mRight2Icon = Utils.findRequiredViewAsType(source, R.id.top_bar_fragment_right_2_icon, "field 'mRight2Icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopBlackLayerLayout target = this.target;
    // A second unbind throws instead of doing nothing, because target was already set to null by
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the layout holds no references to its child views, so its methods that touch
    // these fields must not be called again.
    target.mTopBarLayerImage = null;
    target.mTopBarTitleTv = null;
    target.mJewConnectStateIv = null;
    target.mJewReconnectIv = null;
    target.mJewConnectStateTv = null;
    target.mJewBatteryStateTv = null;
    target.mJewBatteryStateIv = null;
    target.mJewChargeStateIv = null;
    target.batteryBorderIv = null;
    target.mJewStateBarLayout = null;
    target.mJewStateBarContent = null;
    target.mRightIcon = null;
    target.mAnimation_view = null;
    target.mRight2Icon = null;
  }
}
