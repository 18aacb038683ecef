/*
 * Binds the six views of a contacts-list row holder from an inflated row, and later clears them.
 * The constructor looks up each view in the source by id and stores it on the holder. unbind drops
 * the holder and nulls those fields, and it may run only once.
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

public class SecurityNewListActivity$SecurityContactsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SecurityNewListActivity.SecurityContactsAdapter.ViewHolder target;

  @UiThread
  public SecurityNewListActivity$SecurityContactsAdapter$ViewHolder_ViewBinding(
      SecurityNewListActivity.SecurityContactsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row lacks the id or the view is not of the requested class. The
    // quoted field name goes into that error message.
    target.mIndexTv = Utils.findRequiredViewAsType(source, R.id.security_item_index_tv, "field 'mIndexTv'", TextView.class);
    target.mDeleteIv = Utils.findRequiredViewAsType(source, R.id.security_item_delete_iv, "field 'mDeleteIv'", ImageView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.security_phone_tv, "field 'mPhoneTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.security_name_tv, "field 'mNameTv'", TextView.class);
    target.mPhoneMiddleTv = Utils.findRequiredViewAsType(source, R.id.security_phone_middle_tv, "field 'mPhoneMiddleTv'", TextView.class);
    target.mNotifyTv = Utils.findRequiredViewAsType(source, R.id.security_notify_tv, "field 'mNotifyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityNewListActivity.SecurityContactsAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndexTv = null;
    target.mDeleteIv = null;
    target.mPhoneTv = null;
    target.mNameTv = null;
    target.mPhoneMiddleTv = null;
    target.mNotifyTv = null;
  }
}
