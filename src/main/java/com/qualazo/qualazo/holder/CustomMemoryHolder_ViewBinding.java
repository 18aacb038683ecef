/*
 * Assigns CustomMemoryHolder's one RelativeLayout field from the inflated layout by ID, and
 * ButterKnife's Utils throws if the view is missing or is not a RelativeLayout. unbind nulls that
 * field and the target, and a second unbind throws IllegalStateException.
 */
package com.qualazo.qualazo.holder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class CustomMemoryHolder_ViewBinding implements Unbinder {
  private CustomMemoryHolder target;

  @UiThread
  public CustomMemoryHolder_ViewBinding(CustomMemoryHolder target, View source) {
    this.target = target;

    target.custom_memory_content_rl = Utils.findRequiredViewAsType(source, R.id.custom_memory_content_rl, "field 'custom_memory_content_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomMemoryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.custom_memory_content_rl = null;
  }
}
