/*
 * Looks up the folder screen's list view by id, stores it in the activity field, and clears that
 * field again on unbind.
 */
package com.qualazo.qualazo.activity.memory;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class MemoryPhotoFolderActivity_ViewBinding implements Unbinder {

  private MemoryPhotoFolderActivity target;

  @UiThread
  public MemoryPhotoFolderActivity_ViewBinding(MemoryPhotoFolderActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or it is not a ListView; the quoted field name
    // appears in that error.
    target.lv = Utils.findRequiredViewAsType(source, R.id.memory_photo_folder_lv, "field 'lv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemoryPhotoFolderActivity target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
  }
}
