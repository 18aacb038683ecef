/*
 * Generated ButterKnife binder for the report list screen. It assigns the four view fields from
 * the content view and routes clicks on the add area to the screen's onClick, then undoes both in
 * unbind.
 */
package com.qualazo.qualazo.activity.security;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SecurityReportListActivity_ViewBinding implements Unbinder {
  private SecurityReportListActivity target;

  private View clickSource;

  @UiThread
  public SecurityReportListActivity_ViewBinding(final SecurityReportListActivity target,
      View source) {
    this.target = target;

    target.mReportTv = Utils.findRequiredViewAsType(source, R.id.report_tv, "field 'mReportTv'", TextView.class);
    target.mReportRv = Utils.findRequiredViewAsType(source, R.id.report_rv, "field 'mReportRv'", RecyclerView.class);
    View view;
    // The add area is looked up once as a plain View. The same instance becomes the field after a
    // checked cast and is kept as the click source for unbind.
    view = Utils.findRequiredView(source, R.id.report_add_cl, "field 'mReportAddCl' and method 'onClick'");
    target.mReportAddCl = Utils.castView(view, R.id.report_add_cl, "field 'mReportAddCl'", ConstraintLayout.class);
    clickSource = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mReportIv = Utils.findRequiredViewAsType(source, R.id.report_iv, "field 'mReportIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityReportListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReportTv = null;
    target.mReportRv = null;
    target.mReportAddCl = null;
    target.mReportIv = null;

    // Removing the listener stops the view from holding a reference back to the cleared activity.
    clickSource.setOnClickListener(null);
    clickSource = null;
  }
}
