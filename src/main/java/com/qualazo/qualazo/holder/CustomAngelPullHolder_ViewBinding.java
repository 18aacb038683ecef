/*
 * Finds each of CustomAngelPullHolder's views by id in the given source view, assigns them to the
 * holder's fields, and sets those fields back to null on unbind.
 */
package com.qualazo.qualazo.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class CustomAngelPullHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it becomes null after unbind, so a second unbind fails.
   */
  private CustomAngelPullHolder target;

  @UiThread
  public CustomAngelPullHolder_ViewBinding(CustomAngelPullHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in that error.
    target.custom_pull_holder_bg_rl = Utils.findRequiredViewAsType(source, R.id.custom_pull_holder_bg_rl, "field 'custom_pull_holder_bg_rl'", ConstraintLayout.class);
    target.custom_pull_bg_iv = Utils.findRequiredViewAsType(source, R.id.custom_pull_bg_iv, "field 'custom_pull_bg_iv'", ImageView.class);
    target.custom_color_set_iv = Utils.findRequiredViewAsType(source, R.id.custom_color_set_iv, "field 'custom_color_set_iv'", ImageView.class);
    target.custom_light_iv = Utils.findRequiredViewAsType(source, R.id.custom_light_iv, "field 'custom_light_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomAngelPullHolder target = this.target;
    // Unbinding happens only once; a repeated call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the views.
    target.custom_pull_holder_bg_rl = null;
    target.custom_pull_bg_iv = null;
    target.custom_color_set_iv = null;
    target.custom_light_iv = null;
  }
}
