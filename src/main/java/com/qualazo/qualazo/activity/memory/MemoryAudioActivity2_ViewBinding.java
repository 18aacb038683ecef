/*
 * Binds MemoryAudioActivity2's view fields to views in its inflated layout the way ButterKnife
 * does. The constructor looks each id up in source and stores the view in the matching field of
 * target. unbind clears those fields again. ButterKnife.bind in the activity's onCreate creates
 * this object, so all fields are set before init runs.
 */
package com.qualazo.qualazo.activity.memory;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class MemoryAudioActivity2_ViewBinding implements Unbinder {
  private MemoryAudioActivity2 target;

  @UiThread
  public MemoryAudioActivity2_ViewBinding(MemoryAudioActivity2 target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // a layout mismatch shows up at bind time.
    target.mAudioVideoPlayBtn = Utils.findRequiredViewAsType(source, R.id.make_card_audio_play_btn, "field 'mAudioVideoPlayBtn'", ImageView.class);
    target.mMakeCardTopCoverIv = Utils.findRequiredViewAsType(source, R.id.make_card_top_conver_layer, "field 'mMakeCardTopCoverIv'", ImageView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.make_card_audio_delete_iv, "field 'mDelete'", ImageView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.memory_vedio_add_edit, "field 'mEdit'", EditText.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.memory_vedio_add_edit_num, "field 'num'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.memory_vedio_add_save, "field 'save'", TextView.class);
    target.audioGif = Utils.findRequiredViewAsType(source, R.id.audio_gif, "field 'audioGif'", ImageView.class);
    target.saveGif = Utils.findRequiredViewAsType(source, R.id.memory_save_gif, "field 'saveGif'", ImageView.class);
    // saveBg is declared as a plain View, so it is found without a type check.
    target.saveBg = Utils.findRequiredView(source, R.id.memory_save_bg, "field 'saveBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MemoryAudioActivity2 target = this.target;
    // The target reference is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAudioVideoPlayBtn = null;
    target.mMakeCardTopCoverIv = null;
    target.mDelete = null;
    target.mEdit = null;
    target.num = null;
    target.save = null;
    target.audioGif = null;
    target.saveGif = null;
    target.saveBg = null;
  }
}
