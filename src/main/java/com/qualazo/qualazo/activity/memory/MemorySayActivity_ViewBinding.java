/*
 * Binds `MemorySayActivity`'s five view fields from the given root view and clears them again.
 * Each lookup uses `Utils.findRequiredViewAsType` or `Utils.findRequiredView`, both required
 * lookups. `unbind` nulls the fields and may be called only once; a second call throws
 * `IllegalStateException`.
 */
package com.qualazo.qualazo.activity.memory;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class MemorySayActivity_ViewBinding implements Unbinder {
  private MemorySayActivity target;

  @UiThread
  public MemorySayActivity_ViewBinding(MemorySayActivity target, View source) {
    this.target = target;

    target.mEdit = Utils.findRequiredViewAsType(source, R.id.memory_vedio_add_edit, "field 'mEdit'", EditText.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.memory_vedio_add_edit_num, "field 'num'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.memory_vedio_add_save, "field 'save'", TextView.class);
    target.saveGif = Utils.findRequiredViewAsType(source, R.id.memory_save_gif, "field 'saveGif'", ImageView.class);
    target.saveBg = Utils.findRequiredView(source, R.id.memory_save_bg, "field 'saveBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MemorySayActivity target = this.target;
    // The target is cleared before the fields are reset, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdit = null;
    target.num = null;
    target.save = null;
    target.saveGif = null;
    target.saveBg = null;
  }
}
