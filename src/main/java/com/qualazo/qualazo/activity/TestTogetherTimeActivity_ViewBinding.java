/*
 * Assigns the six text views of TestTogetherTimeActivity from its layout by ID and clears them in
 * unbind. Only fields are bound, because the activity sets its own click listeners. The binder
 * therefore holds no views and needs nothing but the target reference.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class TestTogetherTimeActivity_ViewBinding implements Unbinder {
  private TestTogetherTimeActivity target;

  /**
   * Each lookup throws if its ID is missing or is not a TextView, so the layout must define all
   * six.
   */
  @UiThread
  public TestTogetherTimeActivity_ViewBinding(TestTogetherTimeActivity target, View source) {
    this.target = target;

    target.mGetTimeTv = Utils.findRequiredViewAsType(source, R.id.get_time_tv, "field 'mGetTimeTv'", TextView.class);
    target.mSetTimeTv = Utils.findRequiredViewAsType(source, R.id.set_time_tv, "field 'mSetTimeTv'", TextView.class);
    target.mStepTv = Utils.findRequiredViewAsType(source, R.id.step_tv, "field 'mStepTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    target.mTestTv1 = Utils.findRequiredViewAsType(source, R.id.test_tv_1, "field 'mTestTv1'", TextView.class);
    target.mTestTv2 = Utils.findRequiredViewAsType(source, R.id.test_tv_2, "field 'mTestTv2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestTogetherTimeActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGetTimeTv = null;
    target.mSetTimeTv = null;
    target.mStepTv = null;
    target.mTimeTv = null;
    target.mTestTv1 = null;
    target.mTestTv2 = null;
  }
}
