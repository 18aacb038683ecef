/*
 * Binds CustomAngelFragment's views: the constructor looks up the pull-zoom recycler view by id as
 * an optional view and puts it in the fragment's field, and unbind clears that field.
 */
package com.qualazo.qualazo.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.PullZoomRecyclerView;

import butterknife.internal.Utils;

public class CustomAngelFragment_ViewBinding implements Unbinder {
  private CustomAngelFragment target;

  @UiThread
  public CustomAngelFragment_ViewBinding(CustomAngelFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.custom_angel_fragment_recyclerview, "field 'mRecyclerView'", PullZoomRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomAngelFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
