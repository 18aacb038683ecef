/*
 * Uses the same binding pattern for the sort-list row holder, with three text views: the
 * constructor fills them from the row by id, and unbind nulls them once and throws if called
 * again.
 */
package com.qualazo.qualazo.activity.security;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class SecurityNewListActivity$SecurityEditAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SecurityNewListActivity.SecurityEditAdapter.ViewHolder target;

  @UiThread
  public SecurityNewListActivity$SecurityEditAdapter$ViewHolder_ViewBinding(
      SecurityNewListActivity.SecurityEditAdapter.ViewHolder target, View source) {
    this.target = target;

    // These ids belong to the edit-row layout that SecurityEditAdapter inflates,
    // security_list_edit_item.
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.security_edit_phone_tv, "field 'mPhoneTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.security_edit_name_tv, "field 'mNameTv'", TextView.class);
    target.mPhoneMiddleTv = Utils.findRequiredViewAsType(source, R.id.security_edit_phone_middle_tv, "field 'mPhoneMiddleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityNewListActivity.SecurityEditAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the views makes a repeat call hit the check above.
    this.target = null;

    target.mPhoneTv = null;
    target.mNameTv = null;
    target.mPhoneMiddleTv = null;
  }
}
