/*
 * Looks up the show screen's pager and caption by id, stores them in the activity fields, and
 * nulls them again on unbind.
 */
package com.qualazo.qualazo.activity.memory;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class MemoryPhotoShowActivity_ViewBinding implements Unbinder {

  private MemoryPhotoShowActivity target;

  @UiThread
  public MemoryPhotoShowActivity_ViewBinding(MemoryPhotoShowActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a ViewPager.
    target.vp = Utils.findRequiredViewAsType(source, R.id.memory_photo_show_vp, "field 'vp'", ViewPager.class);
    // The caption is bound the same way, as a required TextView.
    target.tv = Utils.findRequiredViewAsType(source, R.id.memory_photo_show_tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemoryPhotoShowActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.tv = null;
  }
}
