/*
 * Binds `MemorySayShowActivity`'s one text view, `tv`, through a required lookup and clears it
 * again. `unbind` may run only once; a second call throws `IllegalStateException`.
 */
package com.qualazo.qualazo.activity.memory;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class MemorySayShowActivity_ViewBinding implements Unbinder {
  private MemorySayShowActivity target;

  @UiThread
  public MemorySayShowActivity_ViewBinding(MemorySayShowActivity target, View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.memory_say_tx, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemorySayShowActivity target = this.target;
    // The target is cleared before the field is reset, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
  }
}
