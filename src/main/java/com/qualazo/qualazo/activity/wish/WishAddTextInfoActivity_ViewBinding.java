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

import butterknife.support.c_2;

/**
 * Binds the five fields of WishAddTextInfoActivity. Unlike the other binding, it attaches no click
 * listeners, so unbind only clears fields.
 */
public class WishAddTextInfoActivity_ViewBinding implements Unbinder {
  private WishAddTextInfoActivity target;

  @UiThread
  public WishAddTextInfoActivity_ViewBinding(WishAddTextInfoActivity target, View source) {
    this.target = target;

    target.mAddTextBg = c_2.c(source, R.id.wish_add_text_cv, "field 'mAddTextBg'", CardView.class);
    target.mAddEt = c_2.c(source, R.id.wish_add_text_et, "field 'mAddEt'", EditText.class);
    target.mCountBottomTv = c_2.c(source, R.id.wish_add_text_count_tv, "field 'mCountBottomTv'", TextView.class);
    target.mSaveLv = c_2.c(source, R.id.wish_text_save_lv, "field 'mSaveLv'", LottieAnimationView.class);
    target.saveBg = c_2.b(source, R.id.wish_text_save_bg, "field 'saveBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WishAddTextInfoActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddTextBg = null;
    target.mAddEt = null;
    target.mCountBottomTv = null;
    target.mSaveLv = null;
    target.saveBg = null;
  }
}
