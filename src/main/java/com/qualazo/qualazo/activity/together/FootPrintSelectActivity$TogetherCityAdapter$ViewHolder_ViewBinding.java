/*
 * Wires the city row's holder to its layout. The constructor looks up the required together_city
 * TextView in the row view and stores it on the holder, and unbind() clears that reference.
 */
package com.qualazo.qualazo.activity.together;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class FootPrintSelectActivity$TogetherCityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FootPrintSelectActivity.TogetherCityAdapter.ViewHolder target;

  @UiThread
  public FootPrintSelectActivity$TogetherCityAdapter$ViewHolder_ViewBinding(
      FootPrintSelectActivity.TogetherCityAdapter.ViewHolder target, View source) {
    this.target = target;

    target.togetherCityTv = Utils.findRequiredViewAsType(source, R.id.together_city, "field 'togetherCityTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FootPrintSelectActivity.TogetherCityAdapter.ViewHolder target = this.target;
    // After the first unbind() the target is null, so a second call throws; each binding can be
    // cleared only once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.togetherCityTv = null;
  }
}
