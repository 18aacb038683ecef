/*
 * Binds TogetherSelectActivity's pager, selected-items list and tab indicator from source, and
 * fails at construction if an id is missing or has the wrong type. unbind nulls those three
 * fields, may be called only once, and throws IllegalStateException on a second call.
 */
package com.qualazo.qualazo.activity.together;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TogetherSelectActivity_ViewBinding implements Unbinder {
  private TogetherSelectActivity activity;

  @UiThread
  public TogetherSelectActivity_ViewBinding(TogetherSelectActivity activity, View source) {
    this.activity = activity;

    activity.mViewPager = Utils.findRequiredViewAsType(source, R.id.together_select_viewPager, "field 'mViewPager'", ViewPager2.class);
    activity.mSelectedRv = Utils.findRequiredViewAsType(source, R.id.together_selected_rv, "field 'mSelectedRv'", RecyclerView.class);
    activity.magicIndicator = Utils.findRequiredViewAsType(source, R.id.together_select_indicator, "field 'magicIndicator'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TogetherSelectActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind is caught by the null check above.
    this.activity = null;

    target.mViewPager = null;
    target.mSelectedRv = null;
    target.magicIndicator = null;
  }
}
