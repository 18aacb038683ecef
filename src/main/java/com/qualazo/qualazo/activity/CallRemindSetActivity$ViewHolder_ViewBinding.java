/*
 * Binds the four views of one important-contact row into a CallRemindSetActivity.ViewHolder and
 * clears them again on unbind. The constructor looks up each id in the given row view and casts
 * it, and fails at once if a view is missing or has the wrong type. unbind nulls the stored target
 * first and throws if it is already null, so each binding can be cleared only once.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class CallRemindSetActivity$ViewHolder_ViewBinding implements Unbinder {
  private CallRemindSetActivity.ViewHolder target;

  @UiThread
  public CallRemindSetActivity$ViewHolder_ViewBinding(CallRemindSetActivity.ViewHolder target,
      View source) {
    this.target = target;

    // The string argument only names the field in the exception message when a view is missing or
    // has another type.
    target.contact_head_icon_iv = Utils.findRequiredViewAsType(source, R.id.contact_head_icon_iv, "field 'contact_head_icon_iv'", ImageView.class);
    target.contact_name_tv = Utils.findRequiredViewAsType(source, R.id.cantact_name_tv, "field 'contact_name_tv'", TextView.class);
    target.contact_remind_type_iv = Utils.findRequiredViewAsType(source, R.id.cantact_ramind_type_tv, "field 'contact_remind_type_iv'", ImageView.class);
    target.call_remind_contact_delete_iv = Utils.findRequiredViewAsType(source, R.id.call_remind_contact_delete_iv, "field 'call_remind_contact_delete_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallRemindSetActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contact_head_icon_iv = null;
    target.contact_name_tv = null;
    target.contact_remind_type_iv = null;
    target.call_remind_contact_delete_iv = null;
  }
}
