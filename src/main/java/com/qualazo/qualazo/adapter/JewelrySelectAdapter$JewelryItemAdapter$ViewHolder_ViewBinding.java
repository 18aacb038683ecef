/*
 * Fills the nested item holder's image and text fields from views found by id in its item view,
 * and clears both on unbind.
 */
package com.qualazo.qualazo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class JewelrySelectAdapter$JewelryItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private JewelrySelectAdapter.JewelryItemAdapter.ViewHolder target;

  @UiThread
  public JewelrySelectAdapter$JewelryItemAdapter$ViewHolder_ViewBinding(JewelrySelectAdapter.JewelryItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both views are required: the lookup fails with an error naming the quoted field if an id is
    // absent or of the wrong type.
    target.mItemIv = Utils.findRequiredViewAsType(source, R.id.jewelry_select_item_iv, "field 'mItemIv'", ImageView.class);
    target.mItemTv = Utils.findRequiredViewAsType(source, R.id.jewelry_select_item_tv, "field 'mItemTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JewelrySelectAdapter.JewelryItemAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemIv = null;
    target.mItemTv = null;
  }
}
