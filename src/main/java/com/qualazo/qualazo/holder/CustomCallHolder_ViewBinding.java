/*
 * Finds each of CustomCallHolder's views by id in the given source view, assigns them to the
 * holder's fields, and sets those fields back to null on unbind.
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

public class CustomCallHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it becomes null after unbind, so a second unbind fails.
   */
  private CustomCallHolder target;

  @UiThread
  public CustomCallHolder_ViewBinding(CustomCallHolder target, View source) {
    this.target = target;

    target.icon_custom = Utils.findRequiredViewAsType(source, R.id.icon_custom, "field 'icon_custom'", ImageView.class);
    target.custom_title_tv = Utils.findRequiredViewAsType(source, R.id.custom_title_tv, "field 'custom_title_tv'", TextView.class);
    // The field names differ from the ids because the holder uses the shared common card layout;
    // custom_status_tv fills custom_call_status_tv.
    target.custom_call_status_tv = Utils.findRequiredViewAsType(source, R.id.custom_status_tv, "field 'custom_call_status_tv'", TextView.class);
    // No cast is needed because the field is declared as a plain View.
    target.custom_call_content_rl = Utils.findRequiredView(source, R.id.custom_content_cl, "field 'custom_call_content_rl'");
    target.custom_call_detail_tv = Utils.findRequiredViewAsType(source, R.id.custom_detail_tv, "field 'custom_call_detail_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomCallHolder target = this.target;
    // Unbinding happens only once; a repeated call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the views.
    target.icon_custom = null;
    target.custom_title_tv = null;
    target.custom_call_status_tv = null;
    target.custom_call_content_rl = null;
    target.custom_call_detail_tv = null;
  }
}
