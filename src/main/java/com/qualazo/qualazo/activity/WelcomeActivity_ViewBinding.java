/*
 * Binds WelcomeActivity's Lottie background view to its bgView field when constructed, and clears
 * the field again in unbind.
 */
package com.qualazo.qualazo.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    // Throws if welcome_bg is absent or is not a LottieAnimationView, and the quoted field name
    // appears in that error.
    target.bgView = Utils.findRequiredViewAsType(source, R.id.welcome_bg, "field 'bgView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind call fails because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgView = null;
  }
}
