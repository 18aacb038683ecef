/*
 * Butter Knife binding that sets the activity's grid RecyclerView from the content view during
 * ButterKnife.bind and clears it in unbind, which throws if it is called a second time.
 */
package com.qualazo.qualazo.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class VideoSelectActivity_ViewBinding implements Unbinder {
  private VideoSelectActivity target;

  @UiThread
  public VideoSelectActivity_ViewBinding(VideoSelectActivity target, View source) {
    this.target = target;

    // Fails with an exception naming mSelectRv if the layout has no such id or the view there is
    // not a RecyclerView.
    target.mSelectRv = Utils.findRequiredViewAsType(source,
        R.id.video_select_rv, "field 'mSelectRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectRv = null;
  }
}
