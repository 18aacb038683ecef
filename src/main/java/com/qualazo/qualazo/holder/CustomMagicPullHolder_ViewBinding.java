/*
 * Fills the six view fields of a CustomMagicPullHolder from the given root by id and empties them
 * in unbind, which may run only once per binding.
 */
package com.qualazo.qualazo.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class CustomMagicPullHolder_ViewBinding implements Unbinder {
  private CustomMagicPullHolder target;

  @UiThread
  public CustomMagicPullHolder_ViewBinding(CustomMagicPullHolder target, View source) {
    this.target = target;

    // Each lookup checks both presence and type: a missing id, or a view of another class, fails
    // with an error naming the quoted field.
    target.custom_pull_holder_bg_rl = Utils.findRequiredViewAsType(source, R.id.custom_pull_holder_bg_rl, "field 'custom_pull_holder_bg_rl'", ConstraintLayout.class);
    target.custom_pull_bg_iv = Utils.findRequiredViewAsType(source, R.id.custom_pull_bg_iv, "field 'custom_pull_bg_iv'", ImageView.class);
    // Both flash buttons are requested as LinearLayout, so the views with these ids must be
    // LinearLayouts for the lookups to succeed.
    target.custom_magic_change_flash = Utils.findRequiredViewAsType(source, R.id.custom_magic_change_flash, "field 'custom_magic_change_flash'", LinearLayout.class);
    target.custom_magic_set_flash = Utils.findRequiredViewAsType(source, R.id.custom_magic_set_flash, "field 'custom_magic_set_flash'", LinearLayout.class);
    target.custom_magic_flash_iv = Utils.findRequiredViewAsType(source, R.id.custom_magic_flash_iv, "field 'custom_magic_flash_iv'", ImageView.class);
    target.custom_magic_flash_tv = Utils.findRequiredViewAsType(source, R.id.custom_magic_flash_tv, "field 'custom_magic_flash_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before clearing the field, so the resets below still reach the
    // holder; a second call finds null and throws.
    CustomMagicPullHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.custom_pull_holder_bg_rl = null;
    target.custom_pull_bg_iv = null;
    target.custom_magic_change_flash = null;
    target.custom_magic_set_flash = null;
    target.custom_magic_flash_iv = null;
    target.custom_magic_flash_tv = null;
  }
}
