/*
 * Looks up five views of WishAddTextInfoActivity by ID and assigns them to its fields, throwing if
 * any is missing. No click listeners are attached here, so unbind only has to null the fields.
 */
package com.qualazo.qualazo.activity.wish;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class WishAddTextInfoActivity_ViewBinding implements Unbinder {
  private WishAddTextInfoActivity target;

  @UiThread
  public WishAddTextInfoActivity_ViewBinding(WishAddTextInfoActivity target, View source) {
    this.target = target;

    target.mAddTextBg = Utils.findRequiredViewAsType(source, R.id.wish_add_text_cv, "field 'mAddTextBg'", CardView.class);
    target.mAddEt = Utils.findRequiredViewAsType(source, R.id.wish_add_text_et, "field 'mAddEt'", EditText.class);
    target.mCountBottomTv = Utils.findRequiredViewAsType(source, R.id.wish_add_text_count_tv, "field 'mCountBottomTv'", TextView.class);
    target.mSaveLv = Utils.findRequiredViewAsType(source, R.id.wish_text_save_lv, "field 'mSaveLv'", LottieAnimationView.class);
    target.saveBg = Utils.findRequiredView(source, R.id.wish_text_save_bg, "field 'saveBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WishAddTextInfoActivity target = this.target;
    // Nulling target before the fields makes any second unbind throw instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddTextBg = null;
    target.mAddEt = null;
    target.mCountBottomTv = null;
    target.mSaveLv = null;
    target.saveBg = null;
  }
}
