/*
 * Binds CommonShareDialog's title and icon list to views in its root layout, failing with the
 * field name if either is missing or has another type, and nulls both on unbind; a second unbind
 * throws.
 */
package com.qualazo.qualazo.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class CommonShareDialog_ViewBinding implements Unbinder {
  private CommonShareDialog target;

  @UiThread
  public CommonShareDialog_ViewBinding(CommonShareDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.common_share_dialog_title, "field 'tvTitle'", TextView.class);
    target.rvIcons = Utils.findRequiredViewAsType(source, R.id.common_share_rv, "field 'rvIcons'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonShareDialog target = this.target;
    // target is null only after a previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvIcons = null;
  }
}
