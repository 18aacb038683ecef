/*
 * Fills the four view fields of a province row holder from its row view, and later empties them.
 * The constructor must run before onBindViewHolder reads those fields. unbind() nulls its own
 * target first, so a repeated call fails straight away instead of clearing the fields again.
 */
package com.qualazo.qualazo.activity.together;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class FootPrintSelectActivity$TogetherProvinceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FootPrintSelectActivity.TogetherProvinceAdapter.ViewHolder target;

  @UiThread
  public FootPrintSelectActivity$TogetherProvinceAdapter$ViewHolder_ViewBinding(
      FootPrintSelectActivity.TogetherProvinceAdapter.ViewHolder target, View source) {
    this.target = target;

    target.togetherProvinceName = Utils.findRequiredViewAsType(source, R.id.together_province_name, "field 'togetherProvinceName'", TextView.class);
    // The divider is fetched as a plain View with no type check, because the holder declares it
    // only as View. The other three views are cast to the holder's declared field types.
    target.togetherProvinceLine = Utils.findRequiredView(source, R.id.together_province_line, "field 'togetherProvinceLine'");
    target.togetherProvinceCount = Utils.findRequiredViewAsType(source, R.id.together_province_count, "field 'togetherProvinceCount'", TextView.class);
    target.mProvinceContent = Utils.findRequiredViewAsType(source, R.id.together_province_content, "field 'mProvinceContent'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FootPrintSelectActivity.TogetherProvinceAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields is what makes the null check above reject any later call.
    this.target = null;

    target.togetherProvinceName = null;
    target.togetherProvinceLine = null;
    target.togetherProvinceCount = null;
    target.mProvinceContent = null;
  }
}
