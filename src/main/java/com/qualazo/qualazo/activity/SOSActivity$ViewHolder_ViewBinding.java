/*
 * Looks up the three views of one contact row inside the given row view and stores them on a
 * SOSActivity.ViewHolder, and clears them again on unbind.
 */
package com.qualazo.qualazo.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class SOSActivity$ViewHolder_ViewBinding<T extends SOSActivity.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SOSActivity$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent from the row layout or the view has another
    // type, so a layout mismatch shows up when the row is bound and not at first use.
    target.contact_head_icon_iv = Utils.findRequiredViewAsType(source, R.id.contact_head_icon_iv, "field 'contact_head_icon_iv'", ImageView.class);
    target.contact_name_tv = Utils.findRequiredViewAsType(source, R.id.cantact_name_tv, "field 'contact_name_tv'", TextView.class);
    target.call_remind_contact_delete_iv = Utils.findRequiredViewAsType(source, R.id.call_remind_contact_delete_iv, "field 'call_remind_contact_delete_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the end of the first one clears target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.contact_head_icon_iv = null;
    target.contact_name_tv = null;
    target.call_remind_contact_delete_iv = null;

    this.target = null;
  }
}
