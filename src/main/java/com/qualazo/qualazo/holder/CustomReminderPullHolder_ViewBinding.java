/*
 * Binds the reminder pull holder's background layout and image view from an inflated view, then
 * releases them. The constructor looks up each view by id and casts it to the field's type. unbind
 * clears both fields and the stored target, so it can succeed only once per binding.
 */
package com.qualazo.qualazo.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class CustomReminderPullHolder_ViewBinding implements Unbinder {
  private CustomReminderPullHolder target;

  @UiThread
  public CustomReminderPullHolder_ViewBinding(CustomReminderPullHolder target, View source) {
    this.target = target;

    target.custom_pull_holder_bg_rl = Utils.findRequiredViewAsType(source, R.id.custom_pull_holder_bg_rl, "field 'custom_pull_holder_bg_rl'", ConstraintLayout.class);
    target.custom_pull_bg_iv = Utils.findRequiredViewAsType(source, R.id.custom_pull_bg_iv, "field 'custom_pull_bg_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomReminderPullHolder target = this.target;
    // A second call finds the target already cleared and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.custom_pull_holder_bg_rl = null;
    target.custom_pull_bg_iv = null;
  }
}
