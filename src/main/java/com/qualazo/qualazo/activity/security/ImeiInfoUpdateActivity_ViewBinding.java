/*
 * Binds six views of the IMEI update screen into ImeiInfoUpdateActivity's fields and forwards taps
 * on the unpair and retry texts to the activity's onClick. unbind reverses this once, nulling the
 * fields and removing both listeners.
 */
package com.qualazo.qualazo.activity.security;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ImeiInfoUpdateActivity_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind; a null value makes a second unbind throw instead of running
   * again.
   */
  private ImeiInfoUpdateActivity target;

  private View imeiFailUnpairView;

  private View retryView;

  @UiThread
  public ImeiInfoUpdateActivity_ViewBinding(ImeiInfoUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.mFailCl = Utils.findRequiredViewAsType(source, R.id.imei_fail_cl, "field 'mFailCl'", ConstraintLayout.class);
    target.mImeiFailIv = Utils.findRequiredViewAsType(source, R.id.imei_fail_iv, "field 'mImeiFailIv'", ImageView.class);
    // The unpair text is both a field and a click target, so it is looked up once, cast into
    // mImeiFailTv, stored and given a debouncing listener.
    view = Utils.findRequiredView(source, R.id.imei_fail_unpair_tv, "field 'mImeiFailTv' and method 'onClick'");
    target.mImeiFailTv = Utils.castView(view, R.id.imei_fail_unpair_tv, "field 'mImeiFailTv'", TextView.class);
    imeiFailUnpairView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFailInfoTv = Utils.findRequiredViewAsType(source, R.id.imei_fail_info_tv, "field 'mFailInfoTv'", TextView.class);
    target.mLottie = Utils.findRequiredViewAsType(source, R.id.imei_info_lv, "field 'mLottie'", LottieAnimationView.class);
    // The retry text is handled the same way; onClick tells the two apart by view id.
    view = Utils.findRequiredView(source, R.id.imei_retry_tv, "field 'mRetryTv' and method 'onClick'");
    target.mRetryTv = Utils.castView(view, R.id.imei_retry_tv, "field 'mRetryTv'", TextView.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the target first, then the six activity fields, then detaches both listeners before
   * dropping the stored views.
   */
  @Override
  @CallSuper
  public void unbind() {
    ImeiInfoUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFailCl = null;
    target.mImeiFailIv = null;
    target.mImeiFailTv = null;
    target.mFailInfoTv = null;
    target.mLottie = null;
    target.mRetryTv = null;

    imeiFailUnpairView.setOnClickListener(null);
    imeiFailUnpairView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
