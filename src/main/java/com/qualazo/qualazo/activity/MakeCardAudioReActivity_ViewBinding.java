/*
 * Binds the four views that MakeCardAudioReActivity reads and writes, copying each one from the
 * source hierarchy into the target's field by id and class. unbind() clears them again. No click
 * handlers are attached here; the activity sets its own touch listener.
 */
package com.qualazo.qualazo.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.AudioReRoundProgressBar;

public class MakeCardAudioReActivity_ViewBinding<T extends MakeCardAudioReActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MakeCardAudioReActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mAudioPg = Utils.findRequiredViewAsType(source, R.id.audio_pg, "field 'mAudioPg'", AudioReRoundProgressBar.class);
    target.mCancelActionRectLl = Utils.findRequiredViewAsType(source, R.id.cancel_action_rect_ll, "field 'mCancelActionRectLl'", LinearLayout.class);
    target.mGuideTextTv = Utils.findRequiredViewAsType(source, R.id.guide_text_tv, "field 'mGuideTextTv'", TextView.class);
    target.mReAudioIv = Utils.findRequiredViewAsType(source, R.id.re_audio_iv, "field 'mReAudioIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws here because this.target is set to null only as the last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAudioPg = null;
    target.mCancelActionRectLl = null;
    target.mGuideTextTv = null;
    target.mReAudioIv = null;

    this.target = null;
  }
}
