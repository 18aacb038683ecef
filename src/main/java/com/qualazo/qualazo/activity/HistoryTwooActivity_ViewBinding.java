/*
 * Binds HistoryTwooActivity's list and empty-state views from a source view and releases them
 * again. The constructor fills both fields with required, type-checked lookups. unbind() nulls
 * them and clears its target, so it can succeed only once.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class HistoryTwooActivity_ViewBinding implements Unbinder {
  private HistoryTwooActivity target;

  @UiThread
  public HistoryTwooActivity_ViewBinding(HistoryTwooActivity target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.history_rv, "field 'mRv'", RecyclerView.class);
    target.mNoRecord = Utils.findRequiredViewAsType(source, R.id.history_no_record, "field 'mNoRecord'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target first makes a second unbind() call throw "Bindings already cleared."
    // instead of nulling the fields twice.
    HistoryTwooActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mNoRecord = null;
  }
}
