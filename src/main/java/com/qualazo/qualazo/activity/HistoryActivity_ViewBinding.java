/*
 * Binds HistoryActivity's views: the constructor looks up each required view by id in the source
 * view and assigns it, cast to its field's type, to the matching activity field. unbind() sets
 * those fields back to null and drops the target, so it works only once.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.pullToRefresh.PullToRefreshListView;

import butterknife.internal.Utils;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type; the quoted name is used in that error message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", PullToRefreshListView.class);
    target.noRecord = Utils.findRequiredViewAsType(source, R.id.no_record, "field 'noRecord'", TextView.class);
    target.twooDayTv = Utils.findRequiredViewAsType(source, R.id.twooDayTv, "field 'twooDayTv'", TextView.class);
    target.twooCountTv = Utils.findRequiredViewAsType(source, R.id.twooCountTv, "field 'twooCountTv'", TextView.class);
    target.tvTogetherDay = Utils.findRequiredViewAsType(source, R.id.tvTogetherDay, "field 'tvTogetherDay'", TextView.class);
    target.mTopCl = Utils.findRequiredViewAsType(source, R.id.mTopCl, "field 'mTopCl'", ConstraintLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    HistoryActivity target = this.target;
    // A second unbind call throws, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.noRecord = null;
    target.twooDayTv = null;
    target.twooCountTv = null;
    target.tvTogetherDay = null;
    target.mTopCl = null;
  }
}
