/*
 * Binds MemoryAudioShowActivity's play button, text view, audio layout and animation view from its
 * layout by id. The constructor fills the fields, and unbind nulls them and releases the target.
 */
package com.qualazo.qualazo.activity.memory;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class MemoryAudioShowActivity_ViewBinding implements Unbinder {
  private MemoryAudioShowActivity target;

  @UiThread
  public MemoryAudioShowActivity_ViewBinding(MemoryAudioShowActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here, naming the field.
    target.mAudioVideoPlayBtn = Utils.findRequiredViewAsType(source, R.id.make_card_audio_play_btn, "field 'mAudioVideoPlayBtn'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.memory_photo_show_tv, "field 'tv'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.audio_layout, "field 'layout'", FrameLayout.class);
    target.audioGif = Utils.findRequiredViewAsType(source, R.id.audio_gif, "field 'audioGif'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemoryAudioShowActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAudioVideoPlayBtn = null;
    target.tv = null;
    target.layout = null;
    target.audioGif = null;
  }
}
