/*
 * Binds the outer group holder's nested RecyclerView field to its view by id and sets it back to
 * null on unbind.
 */
package com.qualazo.qualazo.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class JewelrySelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private JewelrySelectAdapter.ViewHolder target;

  @UiThread
  public JewelrySelectAdapter$ViewHolder_ViewBinding(JewelrySelectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mSelectRv = Utils.findRequiredViewAsType(source, R.id.jewelry_select_adapter_rv, "field 'mSelectRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JewelrySelectAdapter.ViewHolder target = this.target;
    // Only the first unbind succeeds; later calls see the cleared target and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectRv = null;
  }
}
