/*
 * Looks up HeartFragment's recycler view and top layer layout by id when constructed, throwing if
 * either is missing or has a different type. unbind clears both fields, and a second unbind throws
 * because target is already null.
 */
package com.qualazo.qualazo.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.PullZoomRecyclerView;
import com.qualazo.qualazo.widget.TopLayerLayout;

public class HeartFragment_ViewBinding<T extends HeartFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HeartFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.heart_fragment_recyclerview, "field 'mRecyclerView'", PullZoomRecyclerView.class);
    target.mHeartTopLayout = Utils.findRequiredViewAsType(source, R.id.heart_top_layout, "field 'mHeartTopLayout'", TopLayerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mHeartTopLayout = null;
  }
}
