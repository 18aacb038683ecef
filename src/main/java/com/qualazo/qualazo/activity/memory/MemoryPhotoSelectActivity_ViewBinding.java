/*
 * Looks up the select screen's grid and OK button by id, stores them in the activity fields, and
 * nulls them again on unbind.
 */
package com.qualazo.qualazo.activity.memory;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class MemoryPhotoSelectActivity_ViewBinding implements Unbinder {

  private MemoryPhotoSelectActivity target;

  @UiThread
  public MemoryPhotoSelectActivity_ViewBinding(MemoryPhotoSelectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a GridView.
    target.gv = Utils.findRequiredViewAsType(source, R.id.memory_photo_select_gv, "field 'gv'", GridView.class);
    // The OK button is bound the same way, as a required TextView.
    target.ok = Utils.findRequiredViewAsType(source, R.id.memory_photo_select_ok, "field 'ok'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemoryPhotoSelectActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv = null;
    target.ok = null;
  }
}
