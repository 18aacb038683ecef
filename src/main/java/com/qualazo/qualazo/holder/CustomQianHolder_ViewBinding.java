/*
 * Connects CustomQianHolder's five view fields to an inflated layout. The constructor looks up
 * each ID in source and stores the view on the target; ButterKnife's Utils throws if a required
 * view is missing or has the wrong type. unbind clears those fields and the target reference.
 */
package com.qualazo.qualazo.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class CustomQianHolder_ViewBinding implements Unbinder {
  private CustomQianHolder target;

  @UiThread
  public CustomQianHolder_ViewBinding(CustomQianHolder target, View source) {
    this.target = target;

    target.icon_custom = Utils.findRequiredViewAsType(source, R.id.icon_custom, "field 'icon_custom'", ImageView.class);
    target.custom_title_tv = Utils.findRequiredViewAsType(source, R.id.custom_title_tv, "field 'custom_title_tv'", TextView.class);
    target.custom_status_tv = Utils.findRequiredViewAsType(source, R.id.custom_status_tv, "field 'custom_status_tv'", TextView.class);
    target.custom_content_cl = Utils.findRequiredView(source, R.id.custom_content_cl, "field 'custom_content_cl'");
    target.custom_detail_tv = Utils.findRequiredViewAsType(source, R.id.custom_detail_tv, "field 'custom_detail_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled first, so a second unbind finds null and throws
    // instead of clearing the fields again.
    CustomQianHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon_custom = null;
    target.custom_title_tv = null;
    target.custom_status_tv = null;
    target.custom_content_cl = null;
    target.custom_detail_tv = null;
  }
}
