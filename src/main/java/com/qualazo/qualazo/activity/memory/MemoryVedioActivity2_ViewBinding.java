/*
 * Connects MemoryVedioActivity2's view fields to its layout and clears them again. The constructor
 * looks up each field's view in source by id and casts it. findRequiredViewAsType and
 * findRequiredView fail when a view is missing or has the wrong type, so the layout must contain
 * every one of these ids. unbind sets each field to null and works only once.
 */
package com.qualazo.qualazo.activity.memory;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.scaleVideoView.ScalableVideoView;

import butterknife.internal.Utils;

public class MemoryVedioActivity2_ViewBinding implements Unbinder {
  private MemoryVedioActivity2 target;

  @UiThread
  public MemoryVedioActivity2_ViewBinding(MemoryVedioActivity2 target, View source) {
    this.target = target;

    target.mAudioVideoPlayBtn = Utils.findRequiredViewAsType(source, R.id.make_card_audio_play_btn, "field 'mAudioVideoPlayBtn'", ImageView.class);
    target.mScalableVideoView = Utils.findRequiredViewAsType(source, R.id.make_card_video_view, "field 'mScalableVideoView'", ScalableVideoView.class);
    target.mMakeCardTopCoverIv = Utils.findRequiredViewAsType(source, R.id.make_card_top_conver_layer, "field 'mMakeCardTopCoverIv'", ImageView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.make_card_audio_delete_iv, "field 'mDelete'", ImageView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.memory_vedio_add_edit, "field 'mEdit'", EditText.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.memory_vedio_add_edit_num, "field 'num'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.memory_vedio_add_save, "field 'save'", TextView.class);
    target.saveGif = Utils.findRequiredViewAsType(source, R.id.memory_save_gif, "field 'saveGif'", ImageView.class);
    target.saveBg = Utils.findRequiredView(source, R.id.memory_save_bg, "field 'saveBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MemoryVedioActivity2 target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAudioVideoPlayBtn = null;
    target.mScalableVideoView = null;
    target.mMakeCardTopCoverIv = null;
    target.mDelete = null;
    target.mEdit = null;
    target.num = null;
    target.save = null;
    target.saveGif = null;
    target.saveBg = null;
  }
}
