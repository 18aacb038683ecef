/*
 * Connects HomeActivity's five annotated view fields to views from the layout, and clears them
 * again on unbind. findRequiredViewAsType looks each one up by id. The quoted field name is the
 * text used in the error when a view is missing or has the wrong type.
 */
package com.qualazo.qualazo.ui.activitys;

import android.support.wearable.view.ProgressSpinner;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.CircleIndicatorView;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // With no source view given, it searches the window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.page_indicator = Utils.findRequiredViewAsType(source, R.id.page_indicator, "field 'page_indicator'", CircleIndicatorView.class);
    target.home_viewpager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'home_viewpager'", ViewPager.class);
    target.mLondingDataLL = Utils.findRequiredViewAsType(source, R.id.home_loding_data_ll, "field 'mLondingDataLL'", LinearLayout.class);
    target.mLodingDataTv = Utils.findRequiredViewAsType(source, R.id.home_loding_data_tv, "field 'mLodingDataTv'", TextView.class);
    target.mLodingDataPrg = Utils.findRequiredViewAsType(source, R.id.home_loding_data_prg, "field 'mLodingDataPrg'", ProgressSpinner.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the check above.
    this.target = null;

    target.page_indicator = null;
    target.home_viewpager = null;
    target.mLondingDataLL = null;
    target.mLodingDataTv = null;
    target.mLodingDataPrg = null;
  }
}
