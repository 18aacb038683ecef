/*
 * Binds the ListView with id my_jewelry_ll from the given root view into the activity's field and
 * clears it again in unbind.
 */
package com.qualazo.qualazo.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class JewelryListActivity_ViewBinding<T extends JewelryListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public JewelryListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.my_jewelry_ll = Utils.findRequiredViewAsType(source, R.id.my_jewelry_ll, "field 'my_jewelry_ll'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.my_jewelry_ll = null;

    this.target = null;
  }
}
