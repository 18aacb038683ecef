/*
 * Binds the three views of one music-light list row to the fields of BrightMusicAdapter's
 * ViewHolder by id, and clears them again on unbind. Each lookup is required, so a row layout
 * missing one of these ids, or holding a different view type there, fails while the holder is
 * being built.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class NotifyCallActivity$BrightMusicAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotifyCallActivity.BrightMusicAdapter.ViewHolder target;

  @UiThread
  public NotifyCallActivity$BrightMusicAdapter$ViewHolder_ViewBinding(
      NotifyCallActivity.BrightMusicAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field names are used only in error messages, so a failed lookup can be traced to
    // the field it was meant for.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.notify_bright_music_layout, "field 'mLayout'",ConstraintLayout.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.notify_bright_music_tv, "field 'mNameTv'",TextView.class);
    target.mSelectIv = Utils.findRequiredViewAsType(source, R.id.notify_bright_music_iv, "field 'mSelectIv'",ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyCallActivity.BrightMusicAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mNameTv = null;
    target.mSelectIv = null;
  }
}
