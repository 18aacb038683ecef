/*
 * Connects thirteen views of an AngleTopLayerLayout to its fields and later releases them. The
 * constructor looks each view up by id in the given source view and stores it directly in a field
 * of the target, so those fields must be accessible from this package. unbind() then sets the same
 * thirteen fields back to null and drops this binder's own reference to the target. Because the
 * target reference becomes null, unbind() works only once for each binding.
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

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class AngleTopLayerLayout_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind() can reach the target; a null value marks that the bindings have already
   * been released.
   */
  private AngleTopLayerLayout target;

  @UiThread
  public AngleTopLayerLayout_ViewBinding(AngleTopLayerLayout target, View source) {
    this.target = target;

    // Each lookup fails with an exception mentioning the quoted field text if the id is missing
    // from the source view or the view found has another type, so a layout change can break
    // construction at any of these lines.
    target.mTopBarLayerImage = Utils.findRequiredViewAsType(source, R.id.top_bar_layer_iamge, "field 'mTopBarLayerImage'", ImageView.class);
    target.mTopBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_title_tv, "field 'mTopBarTitleTv'", TextView.class);
    target.mJewConnectStateTv = Utils.findRequiredViewAsType(source, R.id.jew_connect_state_tv, "field 'mJewConnectStateTv'", TextView.class);
    target.mJewStateBarLayout = Utils.findRequiredViewAsType(source, R.id.jew_state_bar_layout, "field 'mJewStateBarLayout'", FrameLayout.class);
    target.mJewStateBarContent = Utils.findRequiredViewAsType(source, R.id.jew_state_bar_content, "field 'mJewStateBarContent'", LinearLayout.class);
    target.mRightIcon = Utils.findRequiredViewAsType(source, R.id.top_bar_fragment_right_icon, "field 'mRightIcon'", ImageView.class);
    target.mRightSet = Utils.findRequiredViewAsType(source, R.id.top_bar_fragment_right_set, "field 'mRightSet'", ImageView.class);
    target.mRight2Icon = Utils.findRequiredViewAsType(source, R.id.top_bar_fragment_right_2_icon, "field 'mRight2Icon'", ImageView.class);
    target.mJewConnectStateIv = Utils.findRequiredViewAsType(source, R.id.jew_connect_state_iv, "field 'mJewConnectStateIv'", ImageView.class);
    target.mJewReconnectIv = Utils.findRequiredViewAsType(source, R.id.jew_reconnect_iv, "field 'mJewReconnectIv'", ImageView.class);
    target.mJewBatteryStateTv = Utils.findRequiredViewAsType(source, R.id.jew_battery_state_tv, "field 'mJewBatteryStateTv'", TextView.class);
    target.mJewBatteryStateIv = Utils.findRequiredViewAsType(source, R.id.jew_battery_state_iv, "field 'mJewBatteryStateIv'", ImageView.class);
    target.mJewChargeStateIv = Utils.findRequiredViewAsType(source, R.id.jew_charge_state_iv, "field 'mJewChargeStateIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AngleTopLayerLayout target = this.target;
    // A second unbind() on the same binder ends here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above catches every later call.
    this.target = null;

    // Releases every view reference set in the constructor, in the same order, so that the target
    // no longer holds the views.
    target.mTopBarLayerImage = null;
    target.mTopBarTitleTv = null;
    target.mJewConnectStateTv = null;
    target.mJewStateBarLayout = null;
    target.mJewStateBarContent = null;
    target.mRightIcon = null;
    target.mRightSet = null;
    target.mRight2Icon = null;
    target.mJewConnectStateIv = null;
    target.mJewReconnectIv = null;
    target.mJewBatteryStateTv = null;
    target.mJewBatteryStateIv = null;
    target.mJewChargeStateIv = null;
  }
}
