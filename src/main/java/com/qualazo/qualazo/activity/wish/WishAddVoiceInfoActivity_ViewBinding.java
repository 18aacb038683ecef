/*
 * Connects the activity's view fields to views in an inflated layout and later clears them. The
 * constructor looks up each required view by id under the source view, checks its type and stores
 * it in the matching field. unbind sets all those fields and the stored target to null, and can
 * run only once.
 */
package com.qualazo.qualazo.activity.wish;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.MagicProgressCircle;

import butterknife.internal.Utils;

public class WishAddVoiceInfoActivity_ViewBinding implements Unbinder {
  private WishAddVoiceInfoActivity target;

  @UiThread
  public WishAddVoiceInfoActivity_ViewBinding(WishAddVoiceInfoActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when a view is missing or has the wrong
    // type.
    target.mMPC = Utils.findRequiredViewAsType(source, R.id.voice_discount_mpc, "field 'mMPC'", MagicProgressCircle.class);
    target.mDiscountTimeTv = Utils.findRequiredViewAsType(source, R.id.wish_voice_discount_time_tv, "field 'mDiscountTimeTv'", TextView.class);
    target.mlottieView = Utils.findRequiredViewAsType(source, R.id.wish_add_voice_animation_view, "field 'mlottieView'", LottieAnimationView.class);
    target.mMeteorlottieView = Utils.findRequiredViewAsType(source, R.id.wish_add_voice_meteor_view, "field 'mMeteorlottieView'", LottieAnimationView.class);
    target.mDandelionView = Utils.findRequiredViewAsType(source, R.id.wish_add_voice_dandelion_view, "field 'mDandelionView'", LottieAnimationView.class);
    target.mCancelActionRectLl = Utils.findRequiredViewAsType(source, R.id.cancel_action_rect_ll, "field 'mCancelActionRectLl'", LinearLayout.class);
    target.mWishStartIv = Utils.findRequiredViewAsType(source, R.id.wish_voice_start_iv, "field 'mWishStartIv'", ImageView.class);
    target.mGuideTextTv = Utils.findRequiredViewAsType(source, R.id.wish_voice_start_tv, "field 'mGuideTextTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WishAddVoiceInfoActivity target = this.target;
    // A second unbind call fails fast here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, so they are not kept alive
    // through it.
    target.mMPC = null;
    target.mDiscountTimeTv = null;
    target.mlottieView = null;
    target.mMeteorlottieView = null;
    target.mDandelionView = null;
    target.mCancelActionRectLl = null;
    target.mWishStartIv = null;
    target.mGuideTextTv = null;
  }
}
