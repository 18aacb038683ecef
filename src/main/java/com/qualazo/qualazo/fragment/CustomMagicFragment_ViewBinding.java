/*
 * Binds two required views of an inflated layout into a CustomMagicFragment through ButterKnife
 * and clears them again in unbind; each binding is single-use, so a second unbind throws.
 */
package com.qualazo.qualazo.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.AngleTopLayerLayout;
import com.qualazo.qualazo.widget.PullZoomRecyclerView;

public class CustomMagicFragment_ViewBinding implements Unbinder {
  private CustomMagicFragment target;

  @UiThread
  public CustomMagicFragment_ViewBinding(CustomMagicFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException naming this field if the id is absent from source or the view
    // is not a PullZoomRecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.custom_angel_fragment_recyclerview, "field 'mRecyclerView'", PullZoomRecyclerView.class)
    ;
    target.mHeartTopLayout = Utils.findRequiredViewAsType(source, R.id.magic_top_layout, "field 'mHeartTopLayout'", AngleTopLayerLayout.class)
    ;
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomMagicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call fails at the check above.
    this.target = null;

    target.mRecyclerView = null;

    target.mHeartTopLayout = null;

  }
}
