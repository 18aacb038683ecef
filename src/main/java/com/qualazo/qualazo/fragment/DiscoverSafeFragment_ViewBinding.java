/*
 * Binds the views of a DiscoverSafeFragment layout onto the fragment's fields and releases them
 * again. The constructor looks up each required view by id under the given root and casts it into
 * a field. unbind() clears those fields, and it may run only once after construction.
 */
package com.qualazo.qualazo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.TopLayerLayout;

public class DiscoverSafeFragment_ViewBinding implements Unbinder {
  /**
   * unbind() sets this to null, which is how a second unbind() call is detected.
   */
  private DiscoverSafeFragment target;

  @UiThread
  public DiscoverSafeFragment_ViewBinding(DiscoverSafeFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view has another
    // type, so layout and field types must stay in step.
    target.mNotifyTopLayout = Utils.findRequiredViewAsType(source, R.id.notify_top_layout, "field 'mNotifyTopLayout'", TopLayerLayout.class);
    target.mRecyeler = Utils.findRequiredViewAsType(source, R.id.discover_rv, "field 'mRecyeler'", RecyclerView.class);
    target.mMainBg = Utils.findRequiredViewAsType(source, R.id.discover_main_rl, "field 'mMainBg'", RelativeLayout.class);
    target.mGuardCl = Utils.findRequiredViewAsType(source, R.id.discover_guard_cl, "field 'mGuardCl'", ConstraintLayout.class);
    target.mFakeCallCl = Utils.findRequiredViewAsType(source, R.id.discover_fake_call_cl, "field 'mFakeCallCl'", ConstraintLayout.class);
    target.mToTopIv = Utils.findRequiredViewAsType(source, R.id.discover_to_top_iv, "field 'mToTopIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverSafeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding the views after its layout is released.
    target.mNotifyTopLayout = null;
    target.mRecyeler = null;
    target.mMainBg = null;
    target.mGuardCl = null;
    target.mFakeCallCl = null;
    target.mToTopIv = null;
  }
}
