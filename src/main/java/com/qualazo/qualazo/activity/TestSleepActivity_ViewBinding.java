/*
 * Connects TestSleepActivity to its layout: one recycler view field plus four clickable views.
 * Clicks on all four go to the activity's onClick along with the clicked view. The binder keeps
 * the four clickable views only so unbind can remove their listeners, and then it drops them along
 * with the target.
 */
package com.qualazo.qualazo.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TestSleepActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind throw.
   */
  private TestSleepActivity target;

  private View sleepTestClearView;

  private View sleepTest2880View;

  private View sleepTest65View;

  private View sleepTest600View;

  @UiThread
  public TestSleepActivity_ViewBinding(final TestSleepActivity target, View source) {
    this.target = target;

    View view;
    target.testSleepRv = Utils.findRequiredViewAsType(source, R.id.sleep_test_rv, "field 'testSleepRv'", RecyclerView.class);
    // These four views have no field on the activity, so the binder's own reference is the only
    // way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.sleep_test_clear, "method 'onClick'");
    sleepTestClearView = view;
    // The debouncing listener suppresses a second click delivered before the main loop re-enables
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sleep_test_2880, "method 'onClick'");
    sleepTest2880View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sleep_test_65, "method 'onClick'");
    sleepTest65View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sleep_test_600, "method 'onClick'");
    sleepTest600View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestSleepActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.testSleepRv = null;

    // Each stored view first loses its listener, and then the binder releases its reference.
    sleepTestClearView.setOnClickListener(null);
    sleepTestClearView = null;
    sleepTest2880View.setOnClickListener(null);
    sleepTest2880View = null;
    sleepTest65View.setOnClickListener(null);
    sleepTest65View = null;
    sleepTest600View.setOnClickListener(null);
    sleepTest600View = null;
  }
}
