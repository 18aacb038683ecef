/*
 * Assigns the activity's RecyclerView field from the calorie_rv view found in the source, throwing
 * if it is missing or is not a RecyclerView; unbind nulls that field and throws
 * IllegalStateException if it is called again.
 */
package com.qualazo.qualazo.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class CalorieActivity_ViewBinding implements Unbinder {
  private CalorieActivity target;

  @UiThread
  public CalorieActivity_ViewBinding(CalorieActivity target, View source) {
    this.target = target;

    target.mCalorieRv = Utils.findRequiredViewAsType(source, R.id.calorie_rv, "field 'mCalorieRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalorieActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After this, mCalorieRv is null, so activity code must not use it.
    target.mCalorieRv = null;
  }
}
