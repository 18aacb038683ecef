/*
 * Binds the four views of one music row into the holder's fields and clears them again. Each view
 * is found by id in the row's root view and cast to its field type; a missing id or wrong type
 * fails at bind time naming the field. unbind may run only once.
 */
package com.qualazo.qualazo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class BrightMusicSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BrightMusicSelectAdapter.ViewHolder target;

  @UiThread
  public BrightMusicSelectAdapter$ViewHolder_ViewBinding(BrightMusicSelectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mContentCl = Utils.findRequiredViewAsType(source, R.id.bright_music_content_cl, "field 'mContentCl'", ConstraintLayout.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.bright_music_name_tv, "field 'mNameTv'", TextView.class);
    target.mSelectIv = Utils.findRequiredViewAsType(source, R.id.bright_music_select_iv, "field 'mSelectIv'", ImageView.class);
    target.mBottomView = Utils.findRequiredView(source, R.id.bright_music_bottom_view, "field 'mBottomView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BrightMusicSelectAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentCl = null;
    target.mNameTv = null;
    target.mSelectIv = null;
    target.mBottomView = null;
  }
}
