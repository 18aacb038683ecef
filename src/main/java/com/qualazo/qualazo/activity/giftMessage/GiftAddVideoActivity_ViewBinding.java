/*
 * Binds GiftAddVideoActivity's views. The constructor looks up each view by id, assigns it to the
 * activity field and attaches debouncing click listeners that forward to the activity's onClick
 * for the open and camera-switch buttons. unbind clears those fields and listeners and may run
 * only once.
 */
package com.qualazo.qualazo.activity.giftMessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.CircularProgressBar;

import sz.itguy.wxlikevideo.views.CameraFullsrceenPreviewView;

public class GiftAddVideoActivity_ViewBinding implements Unbinder {
  private GiftAddVideoActivity target;

  /**
   * Kept so unbind can remove the click listeners that the constructor attached.
   */
  private View openView;

  private View changeView;

  @UiThread
  public GiftAddVideoActivity_ViewBinding(final GiftAddVideoActivity target, View source) {
    this.target = target;

    View view;
    // Fails if the id is missing or has another type; the description string names the field in
    // the error.
    target.mReVideoIv = Utils.findRequiredViewAsType(source, R.id.gift_add_video_start_iv, "field 'mReVideoIv'", ImageView.class);
    target.mGuideTextTv = Utils.findRequiredViewAsType(source, R.id.gift_add_video_start_tv, "field 'mGuideTextTv'", TextView.class);
    target.mCpb = Utils.findRequiredViewAsType(source, R.id.video_discount_cpb, "field 'mCpb'", CircularProgressBar.class);
    target.video_preview = Utils.findRequiredViewAsType(source, R.id.video_preview, "field 'video_preview'", CameraFullsrceenPreviewView.class);
    view = Utils.findRequiredView(source, R.id.gift_add_video_open_iv, "field 'videoOpen' and method 'onClick'");
    target.videoOpen = Utils.castView(view, R.id.gift_add_video_open_iv, "field 'videoOpen'", ImageView.class);
    openView = view;
    // Forwards only debounced clicks, so quick repeated taps do not reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCancelCl = Utils.findRequiredViewAsType(source, R.id.gift_video_cancel_cl, "field 'mCancelCl'", ConstraintLayout.class);
    // The switch button gets a listener but no activity field.
    view = Utils.findRequiredView(source, R.id.gift_add_video_change_iv, "method 'onClick'");
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftAddVideoActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReVideoIv = null;
    target.mGuideTextTv = null;
    target.mCpb = null;
    target.video_preview = null;
    target.videoOpen = null;
    target.mCancelCl = null;

    openView.setOnClickListener(null);
    openView = null;
    changeView.setOnClickListener(null);
    changeView = null;
  }
}
