/*
 * Binds the six view fields of MemoryPhotoAddActivity by id from a root view. It fails at once
 * with IllegalStateException if an id is missing or a view has the wrong class. unbind nulls all
 * six fields and throws if called a second time.
 */
package com.qualazo.qualazo.activity.memory;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.AdjustGridView;

import butterknife.internal.Utils;

public class MemoryPhotoAddActivity_ViewBinding implements Unbinder {
  private MemoryPhotoAddActivity target;

  @UiThread
  public MemoryPhotoAddActivity_ViewBinding(MemoryPhotoAddActivity target, View source) {
    this.target = target;

    // The activity calls ButterKnife.bind(this) in onCreate right after setContentView, so the
    // activity_memory_photo_add layout must hold all six ids; gv must be an AdjustGridView, and
    // only saveBg is left untyped.
    target.gv = Utils.findRequiredViewAsType(source, R.id.memory_photo_add_gv, "field 'gv'", AdjustGridView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.memory_photo_add_edit, "field 'editText'", EditText.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.memory_photo_add_save, "field 'save'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.memory_photo_add_edit_num, "field 'num'", TextView.class);
    target.saveGif = Utils.findRequiredViewAsType(source, R.id.memory_save_gif, "field 'saveGif'", ImageView.class);
    target.saveBg = Utils.findRequiredView(source, R.id.memory_save_bg, "field 'saveBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MemoryPhotoAddActivity target = this.target;
    // Clearing target first means any later call ends at this exception rather than repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv = null;
    target.editText = null;
    target.save = null;
    target.num = null;
    target.saveGif = null;
    target.saveBg = null;
  }
}
