/*
 * Binds MemoryEnterActivity's close text, logo, tap and diary images and the PageWidget from its
 * layout. The constructor looks each view up in source by id and assigns it to the target's field;
 * unbind sets those fields to null and forgets the target.
 */
package com.qualazo.qualazo.activity.memory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.PageWidget;

public class MemoryEnterActivity_ViewBinding implements Unbinder {
  private MemoryEnterActivity target;

  @UiThread
  public MemoryEnterActivity_ViewBinding(MemoryEnterActivity target, View source) {
    this.target = target;

    target.close = Utils.findRequiredViewAsType(source, R.id.memory_enter_close, "field 'close'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.memory_enter_logo, "field 'logo'", ImageView.class);
    target.tap = Utils.findRequiredViewAsType(source, R.id.memory_enter_tap, "field 'tap'", ImageView.class);
    target.diary = Utils.findRequiredViewAsType(source, R.id.memory_enter_diary, "field 'diary'", ImageView.class);
    // The page view is fetched as the app's own PageWidget type; a different view class under this
    // id throws.
    target.pageWidget = Utils.findRequiredViewAsType(source, R.id.page_view, "field 'pageWidget'", PageWidget.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemoryEnterActivity target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.logo = null;
    target.tap = null;
    target.diary = null;
    target.pageWidget = null;
  }
}
