/*
 * Binds the holder for a selected-place chip. The constructor fetches the required name TextView
 * and delete ImageView from the chip's view, and unbind() detaches both, leaving the holder's
 * fields null.
 */
package com.qualazo.qualazo.activity.together;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class FootPrintSelectActivity$TogetherSelectedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FootPrintSelectActivity.TogetherSelectedAdapter.ViewHolder target;

  @UiThread
  public FootPrintSelectActivity$TogetherSelectedAdapter$ViewHolder_ViewBinding(
      FootPrintSelectActivity.TogetherSelectedAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field description is what ButterKnife reports in its error when the id is missing
    // from the chip layout.
    target.mCity = Utils.findRequiredViewAsType(source, R.id.together_selected_city, "field 'mCity'", TextView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.together_selected_delete, "field 'mDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FootPrintSelectActivity.TogetherSelectedAdapter.ViewHolder target = this.target;
    // target is null only after an earlier unbind(), so this check turns a double unbind into an
    // exception.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mCity = null;
    target.mDelete = null;
  }
}
