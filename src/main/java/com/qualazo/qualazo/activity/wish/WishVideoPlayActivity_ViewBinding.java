/*
 * Connects the activity's video and cover view fields to views found by id inside a source view;
 * unbind later sets both back to null.
 */
package com.qualazo.qualazo.activity.wish;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.scaleVideoView.ScalableVideoView;

public class WishVideoPlayActivity_ViewBinding implements Unbinder {
  private WishVideoPlayActivity target;

  @UiThread
  public WishVideoPlayActivity_ViewBinding(WishVideoPlayActivity target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.wish_video_view, "field 'videoView'", ScalableVideoView.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.wish_cover_view, "field 'coverView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WishVideoPlayActivity target = this.target;
    // A second unbind finds target already cleared and throws; the local copy keeps the fields
    // reachable after this.target is reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.coverView = null;
  }
}
