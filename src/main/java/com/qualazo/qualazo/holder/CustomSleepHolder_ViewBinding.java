/*
 * Attaches the sleep card's detail text and content layout to a CustomSleepHolder, and detaches
 * them later. The constructor finds each view by id in the source view and fails if one is absent
 * or has another type; unbind sets those fields to null.
 */
package com.qualazo.qualazo.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class CustomSleepHolder_ViewBinding implements Unbinder {
  private CustomSleepHolder target;

  @UiThread
  public CustomSleepHolder_ViewBinding(CustomSleepHolder target, View source) {
    this.target = target;

    target.custom_sleep_detail_tv = Utils.findRequiredViewAsType(source, R.id.custom_sleep_detail_tv, "field 'custom_sleep_detail_tv'", TextView.class);
    target.custom_sleep_content_rl = Utils.findRequiredViewAsType(source, R.id.custom_sleep_content_rl, "field 'custom_sleep_content_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomSleepHolder target = this.target;
    // The target is cleared before the fields, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.custom_sleep_detail_tv = null;
    target.custom_sleep_content_rl = null;
  }
}
