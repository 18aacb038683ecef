/*
 * Connects HeartPhotoFolderActivity's lv field to the list view with id memory_photo_folder_lv
 * inside the given root, and clears that field again on unbind.
 */
package com.qualazo.qualazo.fragment.lovecode;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class HeartPhotoFolderActivity_ViewBinding implements Unbinder {
  private HeartPhotoFolderActivity target;

  @UiThread
  public HeartPhotoFolderActivity_ViewBinding(HeartPhotoFolderActivity target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.memory_photo_folder_lv, "field 'lv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeartPhotoFolderActivity target = this.target;
    // A null target means unbind has already run, so a second call throws instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
  }
}
