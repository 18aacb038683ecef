/*
 * Looks up each view of a CustomFlashHolder by id under the given root and assigns it to the
 * matching holder field. unbind clears those fields and refuses to run twice.
 */
package com.qualazo.qualazo.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class CustomFlashHolder_ViewBinding implements Unbinder {
  private CustomFlashHolder target;

  @UiThread
  public CustomFlashHolder_ViewBinding(CustomFlashHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has another type.
    target.icon_custom = Utils.findRequiredViewAsType(source, R.id.icon_custom, "field 'icon_custom'", ImageView.class);
    target.custom_title_tv = Utils.findRequiredViewAsType(source, R.id.custom_title_tv, "field 'custom_title_tv'", TextView.class);
    target.custom_status_tv = Utils.findRequiredViewAsType(source, R.id.custom_status_tv, "field 'custom_status_tv'", TextView.class);
    target.custom_content_cl = Utils.findRequiredView(source, R.id.custom_content_cl, "field 'custom_content_cl'");
    // The field custom_info_tv is filled from the id R.id.custom_detail_tv, not from an id of the
    // same name.
    target.custom_info_tv = Utils.findRequiredViewAsType(source, R.id.custom_detail_tv, "field 'custom_info_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomFlashHolder target = this.target;
    // A repeated unbind throws IllegalStateException, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon_custom = null;
    target.custom_title_tv = null;
    target.custom_status_tv = null;
    target.custom_content_cl = null;
    target.custom_info_tv = null;
  }
}
