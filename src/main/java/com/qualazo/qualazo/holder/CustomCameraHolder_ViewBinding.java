/*
 * Wires the views of a CustomCameraHolder to its fields and releases them again. The constructor
 * looks up each view by id under the given root and stores it on the target. unbind then clears
 * the same fields and can run only once per binding.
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

public class CustomCameraHolder_ViewBinding implements Unbinder {
  private CustomCameraHolder target;

  @UiThread
  public CustomCameraHolder_ViewBinding(CustomCameraHolder target, View source) {
    this.target = target;

    target.icon_custom = Utils.findRequiredViewAsType(source, R.id.icon_custom, "field 'icon_custom'", ImageView.class);
    target.custom_title_tv = Utils.findRequiredViewAsType(source, R.id.custom_title_tv, "field 'custom_title_tv'", TextView.class);
    // The field name differs from the id here: custom_call_status_tv is filled from
    // R.id.custom_status_tv, and custom_info_tv below is filled from R.id.custom_detail_tv.
    target.custom_call_status_tv = Utils.findRequiredViewAsType(source, R.id.custom_status_tv, "field 'custom_call_status_tv'", TextView.class);
    target.custom_content_cl = Utils.findRequiredView(source, R.id.custom_content_cl, "field 'custom_content_cl'");
    target.custom_info_tv = Utils.findRequiredViewAsType(source, R.id.custom_detail_tv, "field 'custom_info_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomCameraHolder target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon_custom = null;
    target.custom_title_tv = null;
    target.custom_call_status_tv = null;
    target.custom_content_cl = null;
    target.custom_info_tv = null;
  }
}
