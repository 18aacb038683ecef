/*
 * Connects HeartSelectActivity's gv and ok fields to the grid and OK button found by id in the
 * given root view, and clears both on unbind.
 */
package com.qualazo.qualazo.fragment.lovecode;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class HeartSelectActivity_ViewBinding implements Unbinder {
  private HeartSelectActivity target;

  @UiThread
  public HeartSelectActivity_ViewBinding(HeartSelectActivity target, View source) {
    this.target = target;

    target.gv = Utils.findRequiredViewAsType(source, R.id.memory_photo_select_gv, "field 'gv'", GridView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.memory_photo_select_ok, "field 'ok'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeartSelectActivity target = this.target;
    // A null target means unbind has already run, so a second call throws rather than touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv = null;
    target.ok = null;
  }
}
