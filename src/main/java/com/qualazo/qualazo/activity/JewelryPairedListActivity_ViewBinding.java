/*
 * Connects the three view fields of a JewelryPairedListActivity to the views with the paired-list
 * ids inside a given root view, and later detaches them. The constructor must run before those
 * fields are read, and unbind releases the activity reference and clears the fields.
 */
package com.qualazo.qualazo.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class JewelryPairedListActivity_ViewBinding implements Unbinder {
  private JewelryPairedListActivity target;

  @UiThread
  public JewelryPairedListActivity_ViewBinding(JewelryPairedListActivity target,
      View source) {
    this.target = target;

    target.mInfoRv = Utils.findRequiredViewAsType(source, R.id.paired_list_rv, "field 'mInfoRv'", RecyclerView.class);
    target.mJewelryListLav = Utils.findRequiredViewAsType(source, R.id.jewelry_paired_list_lav, "field 'mJewelryListLav'", LottieAnimationView.class);
    target.mPairedCl = Utils.findRequiredViewAsType(source, R.id.jewelry_paired_change_cl, "field 'mPairedCl'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JewelryPairedListActivity target = this.target;
    // A second unbind call fails here, because the first call already set the target reference to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfoRv = null;
    target.mJewelryListLav = null;
    target.mPairedCl = null;
  }
}
