/*
 * Butter Knife binding that wires the four views of one video grid cell into a ViewHolder and
 * later clears them. The constructor, reached through ButterKnife.bind in the holder's
 * constructor, fills the fields from the inflated item view. unbind empties them and may be called
 * only once.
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

public class VideoSelectActivity$VideoSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoSelectActivity.VideoSelectAdapter.ViewHolder holder;

  @UiThread
  public VideoSelectActivity$VideoSelectAdapter$ViewHolder_ViewBinding(
      VideoSelectActivity.VideoSelectAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup fails with an exception naming the quoted field if the id is absent from the
    // item layout or the view has another type.
    holder.mMainCl = Utils.findRequiredViewAsType(source,
        R.id.video_select_main_cl, "field 'mMainCl'", ConstraintLayout.class);
    holder.mMainIv = Utils.findRequiredViewAsType(source,
        R.id.video_select_main_iv, "field 'mMainIv'", ImageView.class);
    holder.mSizeTv = Utils.findRequiredViewAsType(source,
        R.id.video_select_size_tv, "field 'mSizeTv'", TextView.class);
    holder.mTimeTv = Utils.findRequiredViewAsType(source,
        R.id.video_select_time_tv, "field 'mTimeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSelectActivity.VideoSelectAdapter.ViewHolder holder = this.holder;
    // Clearing this.holder first makes a second unbind throw instead of nulling the fields again.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mMainCl = null;
    holder.mMainIv = null;
    holder.mSizeTv = null;
    holder.mTimeTv = null;
  }
}
