/*
 * Binder for CertificationShareDialog. The constructor looks up the title TextView and discards
 * it, then throws a NullPointerException, so it never returns an instance. unbind() throws
 * IllegalStateException on every call.
 */
package com.qualazo.qualazo.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class CertificationShareDialog_ViewBinding implements Unbinder {
  @UiThread
  public CertificationShareDialog_ViewBinding(CertificationShareDialog target, View source) {
    // This lookup throws first if the title id is missing or is not a TextView.
    TextView title = Utils.findRequiredViewAsType(source, R.id.common_share_dialog_title, "field 'tvTitle'", TextView.class);
    // The dialog has no field to take the view, so binding always fails here.
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    // No target is kept, so every call reports the bindings as already cleared.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
