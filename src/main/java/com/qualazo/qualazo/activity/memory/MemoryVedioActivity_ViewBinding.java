/*
 * Connects MemoryVedioActivity's layout to its view fields and click handler, and undoes that on
 * unbind. The constructor assigns seven views by id. It then routes clicks on the top-bar right
 * icon and the upload-local-video icon to target.onClick through ButterKnife's
 * DebouncingOnClickListener, which drops clicks arriving right after one it has handled. Those two
 * views are kept in fields so unbind can remove their listeners. unbind works once and throws if
 * it is called again.
 */
package com.qualazo.qualazo.activity.memory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.camera.view.PreviewView;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MemoryVedioActivity_ViewBinding implements Unbinder {
  private MemoryVedioActivity target;

  /**
   * Held only so unbind can clear its click listener.
   */
  private View topBarRightIcon;

  private View uploadLocalVideoIv;

  @UiThread
  public MemoryVedioActivity_ViewBinding(final MemoryVedioActivity target, View source) {
    this.target = target;

    target.mProgressLeftIv = Utils.findRequiredViewAsType(source, R.id.progress_left_iv, "field 'mProgressLeftIv'", ImageView.class);
    target.mProgressRightIv = Utils.findRequiredViewAsType(source, R.id.progress_right_iv, "field 'mProgressRightIv'", ImageView.class);
    target.mGuideTextTv = Utils.findRequiredViewAsType(source, R.id.guide_text_tv, "field 'mGuideTextTv'", TextView.class);
    target.mReVideoIv = Utils.findRequiredViewAsType(source, R.id.re_video_iv, "field 'mReVideoIv'", ImageView.class);
    target.mCancelActionRectLl = Utils.findRequiredViewAsType(source, R.id.cancel_action_rect_ll, "field 'mCancelActionRectLl'", LinearLayout.class);
    target.video_preview = Utils.findRequiredViewAsType(source, R.id.video_preview, "field 'video_preview'", PreviewView.class);
    target.secs = Utils.findRequiredViewAsType(source, R.id.activity_memory_secs, "field 'secs'", TextView.class);
    // Reused for each clicked view. The method 'onClick' text names the binding in the error
    // raised if the id is missing.
    View view;
    view = Utils.findRequiredView(source, R.id.top_bar_right_icon, "method 'onClick'");
    topBarRightIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_local_video_iv, "method 'onClick'");
    uploadLocalVideoIv = view;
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
    MemoryVedioActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressLeftIv = null;
    target.mProgressRightIv = null;
    target.mGuideTextTv = null;
    target.mReVideoIv = null;
    target.mCancelActionRectLl = null;
    target.video_preview = null;
    target.secs = null;

    // The anonymous listeners capture target, so removing them drops those references along with
    // the cleared fields.
    topBarRightIcon.setOnClickListener(null);
    topBarRightIcon = null;
    uploadLocalVideoIv.setOnClickListener(null);
    uploadLocalVideoIv = null;
  }
}
