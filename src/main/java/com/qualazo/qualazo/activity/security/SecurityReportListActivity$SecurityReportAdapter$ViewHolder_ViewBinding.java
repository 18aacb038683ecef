/*
 * Generated ButterKnife binder that fills a list row holder's delete icon and its three text views
 * from the inflated row, and clears them again in unbind. The constructor does every lookup, and
 * unbind may run only once.
 */
package com.qualazo.qualazo.activity.security;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class SecurityReportListActivity$SecurityReportAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SecurityReportListActivity.SecurityReportAdapter.ViewHolder target;

  @UiThread
  public SecurityReportListActivity$SecurityReportAdapter$ViewHolder_ViewBinding(SecurityReportListActivity.SecurityReportAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the row layout lacks the id or the view
    // has another type. A layout rename therefore breaks at construction, not later when the field
    // is used.
    target.mDeleteIv = Utils.findRequiredViewAsType(source, R.id.security_report_delete_iv, "field 'mDeleteIv'", ImageView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.security_report_phone_tv, "field 'mPhoneTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.security_report_name_tv, "field 'mNameTv'", TextView.class);
    target.mPhoneMiddleTv = Utils.findRequiredViewAsType(source, R.id.security_report_phone_middle_tv, "field 'mPhoneMiddleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityReportListActivity.SecurityReportAdapter.ViewHolder target = this.target;
    // Nulling target first makes a second unbind call throw here instead of repeating the
    // clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeleteIv = null;
    target.mPhoneTv = null;
    target.mNameTv = null;
    target.mPhoneMiddleTv = null;
  }
}
