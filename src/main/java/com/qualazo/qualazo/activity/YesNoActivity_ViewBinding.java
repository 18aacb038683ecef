/*
 * Wires the eight views of YesNoActivity's layout into its fields by id, failing as soon as any
 * view is missing or has the wrong type, and sets them all back to null in unbind.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.ExpandableTextView;

import butterknife.internal.Utils;

public class YesNoActivity_ViewBinding implements Unbinder {
  private YesNoActivity target;

  @UiThread
  public YesNoActivity_ViewBinding(YesNoActivity target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws with the quoted field name if the id is absent
    // or the view has a different type, so layout changes must keep these ids and types.
    target.mainScrollView = Utils.findRequiredViewAsType(source, R.id.yes_main_scrollview, "field 'mainScrollView'", ScrollView.class);
    target.shakeInfoTv = Utils.findRequiredViewAsType(source, R.id.yes_shake_info_tv, "field 'shakeInfoTv'", TextView.class);
    target.explainTv = Utils.findRequiredViewAsType(source, R.id.yes_explain_info_tv, "field 'explainTv'", TextView.class);
    target.openIv = Utils.findRequiredViewAsType(source, R.id.yes_explain_up_iv, "field 'openIv'", ImageView.class);
    target.expTv = Utils.findRequiredViewAsType(source, R.id.yes_explain_extv, "field 'expTv'", ExpandableTextView.class);
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.statePic = Utils.findRequiredViewAsType(source, R.id.yes_state_iv, "field 'statePic'", ImageView.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.yes_state_info, "field 'stateTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YesNoActivity target = this.target;
    // Unbinding twice throws, because target is cleared before the fields and the next call finds
    // it null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainScrollView = null;
    target.shakeInfoTv = null;
    target.explainTv = null;
    target.openIv = null;
    target.expTv = null;
    target.lottieAnimationView = null;
    target.statePic = null;
    target.stateTv = null;
  }
}
