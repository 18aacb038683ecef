/*
 * Wires the recorder screen's views into a CommonVideoRecorderActivity and later releases them.
 * The constructor looks up each required id under the given root view and stores the view on the
 * activity. It also sends clicks on the open and change buttons to the activity's onClick. unbind
 * must then run exactly once to drop those references and listeners.
 */
package com.qualazo.qualazo.activity.giftMessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.CircularProgressBar;

import butterknife.support.DebouncedClickListener;
import butterknife.internal.Utils;

public class CommonVideoRecorderActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value means the bindings are already
   * released, and unbind uses that to reject a second call.
   */
  private CommonVideoRecorderActivity target;

  /**
   * Held so unbind can still detach the listener after it has nulled the activity's own videoOpen
   * field.
   */
  private View viewVideoOpen;

  /**
   * The change button is bound for its click only and has no activity field, so this is the only
   * reference through which its listener can be removed.
   */
  private View viewVideoChange;

  @UiThread
  public CommonVideoRecorderActivity_ViewBinding(final CommonVideoRecorderActivity target,
      View source) {
    this.target = target;

    View view;
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.top_bar_back_btn, "field 'backIcon'", ImageView.class);
    target.mReVideoIv = Utils.findRequiredViewAsType(source, R.id.gift_add_video_start_iv, "field 'mReVideoIv'", ImageView.class);
    target.mGuideTextTv = Utils.findRequiredViewAsType(source, R.id.gift_add_video_start_tv, "field 'mGuideTextTv'", TextView.class);
    target.mCpb = Utils.findRequiredViewAsType(source, R.id.video_discount_cpb, "field 'mCpb'", CircularProgressBar.class);
    target.mRecordDot = Utils.findRequiredView(source, R.id.video_record_dot, "field 'mRecordDot'");
    target.video_preview = Utils.findRequiredViewAsType(source, R.id.video_preview, "field 'video_preview'", PreviewView.class);
    // Fetched as a plain View first because it is both a field and a click source. The cast to
    // ImageView on the next line fails if the layout uses another widget type for this id.
    view = Utils.findRequiredView(source, R.id.gift_add_video_open_iv, "field 'videoOpen' and method 'onClick'");
    target.videoOpen = Utils.castView(view, R.id.gift_add_video_open_iv, "field 'videoOpen'", ImageView.class);
    viewVideoOpen = view;
    // The anonymous listener captures the final target, so the activity stays reachable through
    // this view until unbind removes the listener.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCancelCl = Utils.findRequiredViewAsType(source, R.id.gift_video_cancel_cl, "field 'mCancelCl'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.gift_add_video_change_iv, "method 'onClick'");
    viewVideoChange = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonVideoRecorderActivity target = this.target;
    // A second unbind fails here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIcon = null;
    target.mReVideoIv = null;
    target.mGuideTextTv = null;
    target.mCpb = null;
    target.mRecordDot = null;
    target.video_preview = null;
    target.videoOpen = null;
    target.mCancelCl = null;

    viewVideoOpen.setOnClickListener(null);
    viewVideoOpen = null;
    viewVideoChange.setOnClickListener(null);
    viewVideoChange = null;
  }
}
