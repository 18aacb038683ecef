/*
 * Fills the three text fields of one calorie list row from the row view, throwing if any id is
 * missing or is not a TextView; unbind nulls those fields and throws if it is called a second
 * time.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class CalorieActivity$CalorieItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private CalorieActivity.CalorieItemAdapter.ViewHolder target;

  @UiThread
  public CalorieActivity$CalorieItemAdapter$ViewHolder_ViewBinding(
      CalorieActivity.CalorieItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mCalorieTitle = Utils.findRequiredViewAsType(source, R.id.calorie_title, "field 'mCalorieTitle'", TextView.class);
    target.mCalorieUnit = Utils.findRequiredViewAsType(source, R.id.calorie_unit, "field 'mCalorieUnit'", TextView.class);
    target.mCalorieNumbers = Utils.findRequiredViewAsType(source, R.id.calorie_numbers, "field 'mCalorieNumbers'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalorieActivity.CalorieItemAdapter.ViewHolder target = this.target;
    // A second unbind on the same row binding ends up here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mCalorieTitle = null;
    target.mCalorieUnit = null;
    target.mCalorieNumbers = null;
  }
}
