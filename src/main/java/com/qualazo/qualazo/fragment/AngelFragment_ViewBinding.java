/*
 * Binds the fragment's three view fields to views found by id in the given root, and clears them
 * again in unbind.
 */
package com.qualazo.qualazo.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.AngleTopLayerLayout;
import com.qualazo.qualazo.widget.PullZoomRecyclerView;

public class AngelFragment_ViewBinding<T extends AngelFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AngelFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required and checked against the field's type, so a missing or wrongly typed
    // view fails here instead of later.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.heart_fragment_recyclerview, "field 'mRecyclerView'", PullZoomRecyclerView.class);
    target.mHeartTopLayout = Utils.findRequiredViewAsType(source, R.id.angel_top_layout, "field 'mHeartTopLayout'", AngleTopLayerLayout.class);
    target.mMoretv = Utils.findRequiredViewAsType(source, R.id.fragment_angel_new_tv, "field 'mMoretv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target reference is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mHeartTopLayout = null;
    target.mMoretv = null;

    this.target = null;
  }
}
