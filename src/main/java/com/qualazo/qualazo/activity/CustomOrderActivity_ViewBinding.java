/*
 * Finds five required views by id in the given source view and stores them in the target
 * activity's fields, failing with an exception if any view is missing or has the wrong type.
 * unbind clears those fields and forgets the target, and calling it a second time throws.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class CustomOrderActivity_ViewBinding implements Unbinder {
  private CustomOrderActivity target;

  @UiThread
  public CustomOrderActivity_ViewBinding(CustomOrderActivity target, View source) {
    this.target = target;

    // The quoted field names appear only in the error raised when a view is missing or of the
    // wrong type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.custom_order_selected_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mUnSelectedRecyclerView = Utils.findRequiredViewAsType(source, R.id.custom_order_unselected_rv, "field 'mUnSelectedRecyclerView'", RecyclerView.class);
    target.unSelectedLine = Utils.findRequiredView(source, R.id.custom_order_unselected_line, "field 'unSelectedLine'");
    target.unSelectedTitle = Utils.findRequiredViewAsType(source, R.id.custom_order_unselected_title, "field 'unSelectedTitle'", RelativeLayout.class);
    target.custom_order_hint_tv = Utils.findRequiredViewAsType(source, R.id.custom_order_hint_tv, "field 'custom_order_hint_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomOrderActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mUnSelectedRecyclerView = null;
    target.unSelectedLine = null;
    target.unSelectedTitle = null;
    target.custom_order_hint_tv = null;
  }
}
