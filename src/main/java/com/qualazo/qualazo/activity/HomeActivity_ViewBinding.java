/*
 * Connects HomeActivity's pager, tab labels and message views to the source layout, and sends
 * clicks on the three bottom tabs to the activity's onClick(View), which tells them apart by the
 * view id. unbind clears the fields and the tab listeners, and a second call throws.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds HomeActivity's views; the three bottom tabs forward clicks to target.onClick, which branches on the id.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Holds the tab views so unbind can remove their listeners; its size must match the tabs array
   * below.
   */
  private final View[] tabViews = new View[3];

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;
    target.homeContentViewpager = Utils.findRequiredViewAsType(source, R.id.home_content_viewpager, "field 'homeContentViewpager'", ViewPager.class);
    target.home_bottom_tab0_tv = Utils.findRequiredViewAsType(source, R.id.home_bottom_tab0_tv, "field 'home_bottom_tab0_tv'", TextView.class);
    target.home_bottom_tab1_tv = Utils.findRequiredViewAsType(source, R.id.home_bottom_tab1_tv, "field 'home_bottom_tab1_tv'", TextView.class);
    target.home_bottom_tab2_tv = Utils.findRequiredViewAsType(source, R.id.home_bottom_tab2_tv, "field 'home_bottom_tab2_tv'", TextView.class);
    target.messageClose = Utils.findRequiredViewAsType(source, R.id.message_close, "field 'messageClose'", ImageView.class);
    target.messageIv = Utils.findRequiredViewAsType(source, R.id.message_iv, "field 'messageIv'", ImageView.class);
    target.messageView = Utils.findRequiredView(source, R.id.message_layout, "field 'messageView'");
    // Tab order here matches the order of tabViews.
    int[] tabs = {R.id.home_bottom_tab0, R.id.home_bottom_tab1, R.id.home_bottom_tab2};
    for (int i = 0; i < tabs.length; i++) {
      tabViews[i] = Utils.findRequiredView(source, tabs[i], "method 'onClick'");
      // Each tab gets its own debounced listener, and all of them call the same onClick with the
      // clicked view.
      tabViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first makes a repeated unbind fail at the check above.
    this.target = null;
    target.homeContentViewpager = null;
    target.home_bottom_tab0_tv = null;
    target.home_bottom_tab1_tv = null;
    target.home_bottom_tab2_tv = null;
    target.messageClose = null;
    target.messageIv = null;
    target.messageView = null;
    // Removing the listeners breaks their hold on the target, which they captured from the
    // constructor parameter.
    for (int i = 0; i < tabViews.length; i++) {
      tabViews[i].setOnClickListener(null);
      tabViews[i] = null;
    }
  }
}
