/*
 * Finds the view with id home_vp_itme_vvp under source and assigns it to the holder's pager field.
 * Fails if the view is missing or of another type, and clears it on unbind.
 */
package com.qualazo.qualazo.ui.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.ViewPagerVertical;

public class ConstellationHolder_ViewBinding implements Unbinder {
  private ConstellationHolder target;

  public ConstellationHolder_ViewBinding(ConstellationHolder target, View source) {
    this.target = target;

    target.mVerticalViewPager = Utils.findRequiredViewAsType(source, R.id.home_vp_itme_vvp, "field 'mVerticalViewPager'", ViewPagerVertical.class);
  }

  @Override
  public void unbind() {
    ConstellationHolder target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVerticalViewPager = null;
  }
}
