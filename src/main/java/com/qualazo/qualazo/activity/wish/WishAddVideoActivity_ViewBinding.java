/*
 * Binds the activity's view fields for ButterKnife. The constructor looks up each id in the given
 * root view, casts the view to the field's type and stores it on the activity, and routes clicks
 * on the gallery image to onClick through a debouncing listener. unbind reverses this by nulling
 * those fields and removing the listener.
 */
package com.qualazo.qualazo.activity.wish;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.MagicProgressCircle;

import sz.itguy.wxlikevideo.views.CameraFullsrceenPreviewView;

public class WishAddVideoActivity_ViewBinding implements Unbinder {
  private WishAddVideoActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View videoOpenView;

  @UiThread
  public WishAddVideoActivity_ViewBinding(final WishAddVideoActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or has a different type, naming the quoted field
    // in the message.
    target.mReVideoIv = Utils.findRequiredViewAsType(source, R.id.wish_add_video_start_iv, "field 'mReVideoIv'", ImageView.class);
    target.mCancelActionRectLl = Utils.findRequiredViewAsType(source, R.id.cancel_action_rect_ll, "field 'mCancelActionRectLl'", LinearLayout.class);
    target.mGuideTextTv = Utils.findRequiredViewAsType(source, R.id.wish_add_video_start_tv, "field 'mGuideTextTv'", TextView.class);
    target.mMPC = Utils.findRequiredViewAsType(source, R.id.video_discount_mpc, "field 'mMPC'", MagicProgressCircle.class);
    target.video_preview = Utils.findRequiredViewAsType(source, R.id.video_preview, "field 'video_preview'", CameraFullsrceenPreviewView.class);
    view = Utils.findRequiredView(source, R.id.wish_add_video_open_iv, "field 'videoOpen' and method 'onClick'");
    target.videoOpen = Utils.castView(view, R.id.wish_add_video_open_iv, "field 'videoOpen'", ImageView.class);
    videoOpenView = view;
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
    WishAddVideoActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReVideoIv = null;
    target.mCancelActionRectLl = null;
    target.mGuideTextTv = null;
    target.mMPC = null;
    target.video_preview = null;
    target.videoOpen = null;

    videoOpenView.setOnClickListener(null);
    videoOpenView = null;
  }
}
