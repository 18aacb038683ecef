/*
 * Binds the six views of one bright-light row into the holder's fields and clears them again. The
 * constructor finds each view by id inside the row's root view and casts it to the field's type. A
 * missing id or a wrong type fails at bind time, and the quoted field name appears in the error.
 * unbind may run only once per binding.
 */
package com.qualazo.qualazo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class BrightMusicAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BrightMusicAdapter.ViewHolder target;

  @UiThread
  public BrightMusicAdapter$ViewHolder_ViewBinding(BrightMusicAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mContentCl = Utils.findRequiredViewAsType(source, R.id.bright_light_content_cl, "field 'mContentCl'", ConstraintLayout.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.bright_light_name_tv, "field 'mNameTv'", TextView.class);
    target.mSelectIv = Utils.findRequiredViewAsType(source, R.id.bright_light_select_iv, "field 'mSelectIv'", ImageView.class);
    target.mStatusIv = Utils.findRequiredViewAsType(source, R.id.bright_light_status_iv, "field 'mStatusIv'", ImageView.class);
    // The bottom spacer is stored as a plain View, so no cast is checked here.
    target.mBottomView = Utils.findRequiredView(source, R.id.bright_light_bottom_view, "field 'mBottomView'");
    target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.bright_light_select_lav, "field 'mLottieAnimationView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrightMusicAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the holder reference first marks this binding as spent before its fields are
    // cleared.
    this.target = null;

    target.mContentCl = null;
    target.mNameTv = null;
    target.mSelectIv = null;
    target.mStatusIv = null;
    target.mBottomView = null;
    target.mLottieAnimationView = null;
  }
}
