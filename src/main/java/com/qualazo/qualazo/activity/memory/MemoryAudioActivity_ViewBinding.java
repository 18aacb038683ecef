/*
 * Binds MemoryAudioActivity's view fields (progress images, guide text, re-record icon, cancel
 * area, audio animation view and seconds text) to views in its layout. The constructor fills each
 * field from source by id, and unbind sets them back to null and drops the target.
 */
package com.qualazo.qualazo.activity.memory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class MemoryAudioActivity_ViewBinding implements Unbinder {
  private MemoryAudioActivity target;

  @UiThread
  public MemoryAudioActivity_ViewBinding(MemoryAudioActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is of another type.
    target.mProgressLeftIv = Utils.findRequiredViewAsType(source, R.id.progress_left_iv, "field 'mProgressLeftIv'", ImageView.class);
    target.mProgressRightIv = Utils.findRequiredViewAsType(source, R.id.progress_right_iv, "field 'mProgressRightIv'", ImageView.class);
    target.mGuideTextTv = Utils.findRequiredViewAsType(source, R.id.guide_text_tv, "field 'mGuideTextTv'", TextView.class);
    target.mReVideoIv = Utils.findRequiredViewAsType(source, R.id.re_video_iv, "field 'mReVideoIv'", ImageView.class);
    target.mCancelActionRectLl = Utils.findRequiredViewAsType(source, R.id.cancel_action_rect_ll, "field 'mCancelActionRectLl'", LinearLayout.class);
    target.audioGif = Utils.findRequiredViewAsType(source, R.id.audio_gif, "field 'audioGif'", ImageView.class);
    target.secs = Utils.findRequiredViewAsType(source, R.id.activity_memory_secs, "field 'secs'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemoryAudioActivity target = this.target;
    // unbind may run only once; the second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressLeftIv = null;
    target.mProgressRightIv = null;
    target.mGuideTextTv = null;
    target.mReVideoIv = null;
    target.mCancelActionRectLl = null;
    target.audioGif = null;
    target.secs = null;
  }
}
