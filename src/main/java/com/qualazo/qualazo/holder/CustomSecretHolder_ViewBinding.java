/*
 * Binds CustomSecretHolder's three view fields by looking up required views by id in the source
 * view, and clears them again in unbind. Each lookup fails at once when the id is absent from the
 * layout or the view has another type.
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

public class CustomSecretHolder_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value means the bindings were already cleared.
   */
  private CustomSecretHolder target;

  @UiThread
  public CustomSecretHolder_ViewBinding(CustomSecretHolder target, View source) {
    this.target = target;

    target.custom_secret_content_rl = Utils.findRequiredViewAsType(source, R.id.custom_secret_content_rl, "field 'custom_secret_content_rl'", RelativeLayout.class);
    target.custom_secret_status_tv = Utils.findRequiredViewAsType(source, R.id.custom_secret_status_tv, "field 'custom_secret_status_tv'", TextView.class);
    target.custom_secret_detail_tv = Utils.findRequiredViewAsType(source, R.id.custom_secret_detail_tv, "field 'custom_secret_detail_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomSecretHolder target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.custom_secret_content_rl = null;
    target.custom_secret_status_tv = null;
    target.custom_secret_detail_tv = null;
  }
}
