/*
 * Finds the notification editor's views in the given root by id, stores them in the activity's
 * fields and routes clicks from eight of them to the activity's single onClick method. Each
 * clickable view is also kept in a private field here so unbind can detach its listener. unbind
 * then nulls every field it assigned on the activity and drops those references. The notify
 * layout, save button and notify switch item are bound only for clicks and get no activity field.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.support.DebouncedClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class CustomNotifyEditActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the binding as already released.
   */
  private CustomNotifyEditActivity target;

  /**
   * Each of these eight fields holds a view that received a click listener and exists only so
   * unbind can remove that listener.
   */
  private View longVibrationView;

  private View shortVibrationView;

  private View timeLayoutView;

  private View birthdayLayoutView;

  private View repeatLayoutView;

  private View notifyLayoutView;

  private View saveView;

  private View notifySwitchItemView;

  @UiThread
  public CustomNotifyEditActivity_ViewBinding(CustomNotifyEditActivity target, View source) {
    this.target = target;

    // Reused for every lookup that also needs a listener: findRequiredView gets the raw view,
    // castView then assigns it to the typed field.
    View view;
    view = Utils.findRequiredView(source, R.id.edit_custom_long_vibration_tv, "field 'mLongVibrationTv' and method 'onClick'");
    target.mLongVibrationTv = Utils.castView(view, R.id.edit_custom_long_vibration_tv, "field 'mLongVibrationTv'", TextView.class);
    longVibrationView = view;
    // Every listener forwards the clicked view to target.onClick, so the activity must tell the
    // sources apart by p0's id. The listener captures the constructor parameter, not this.target,
    // so it keeps reaching the activity after unbind nulls this.target; that is why unbind removes
    // listeners explicitly.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_custom_short_vibration_tv, "field 'mShortVibrationTv' and method 'onClick'");
    target.mShortVibrationTv = Utils.castView(view, R.id.edit_custom_short_vibration_tv, "field 'mShortVibrationTv'", TextView.class);
    shortVibrationView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are only looked up and type-checked; they get no listener and need no private
    // field here.
    target.mPeriodSettingContent = Utils.findRequiredViewAsType(source, R.id.edit_custom_content, "field 'mPeriodSettingContent'", LinearLayout.class);
    target.mCallSwitchCb = Utils.findRequiredViewAsType(source, R.id.call_switch_cb, "field 'mCallSwitchCb'", CheckBox.class);
    target.colorLibraryRecyclerView = Utils.findRequiredViewAsType(source, R.id.edit_custom_color_library_rv, "field 'colorLibraryRecyclerView'", RecyclerView.class);
    target.mCallSwitchTitleTv = Utils.findRequiredViewAsType(source, R.id.call_switch_title_tv, "field 'mCallSwitchTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_custom_time_layout, "field 'mTimeFL' and method 'onClick'");
    target.mTimeFL = Utils.castView(view, R.id.edit_custom_time_layout, "field 'mTimeFL'", FrameLayout.class);
    timeLayoutView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.onClick(p0);
      }
    });
    // mTimeView is a plain View, so findRequiredView is used without a type cast.
    target.mTimeView = Utils.findRequiredView(source, R.id.edit_custom_time_layout_view, "field 'mTimeView'");
    view = Utils.findRequiredView(source, R.id.edit_custom_birthday_layout, "field 'mBirthdayFL' and method 'onClick'");
    target.mBirthdayFL = Utils.castView(view, R.id.edit_custom_birthday_layout, "field 'mBirthdayFL'", FrameLayout.class);
    birthdayLayoutView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBirthdayView = Utils.findRequiredView(source, R.id.edit_custom_birthday_layout_view, "field 'mBirthdayView'");
    view = Utils.findRequiredView(source, R.id.edit_custom_repeat_layout, "field 'mRepeatFL' and method 'onClick'");
    target.mRepeatFL = Utils.castView(view, R.id.edit_custom_repeat_layout, "field 'mRepeatFL'", FrameLayout.class);
    repeatLayoutView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRepeatView = Utils.findRequiredView(source, R.id.edit_custom_repeat_layout_view, "field 'mRepeatView'");
    target.mNotifyTimeTv = Utils.findRequiredViewAsType(source, R.id.edit_custom_notify_value_tv, "field 'mNotifyTimeTv'", TextView.class);
    target.mRepeatTv = Utils.findRequiredViewAsType(source, R.id.edit_custom_repeat_value_tv, "field 'mRepeatTv'", TextView.class);
    target.mTimeValueTv = Utils.findRequiredViewAsType(source, R.id.edit_custom_time_value_tv, "field 'mTimeValueTv'", TextView.class);
    target.mBirthdayValueTv = Utils.findRequiredViewAsType(source, R.id.edit_custom_birthday_value_tv, "field 'mBirthdayValueTv'", TextView.class);
    target.mBirthdayKeyTv = Utils.findRequiredViewAsType(source, R.id.edit_custom_birthday_key_tv, "field 'mBirthdayKeyTv'", TextView.class);
    // Bound only for clicks; the activity holds no field for this view, so the private field here
    // is this class's only reference to it.
    view = Utils.findRequiredView(source, R.id.edit_custom_notify_layout, "method 'onClick'");
    notifyLayoutView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_custom_save_tv, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.notify_switch_click_item, "method 'onClick'");
    notifySwitchItemView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomNotifyEditActivity target = this.target;
    // A second unbind throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seventeen activity fields set in the constructor go back to null, so the activity must
    // not use them after unbind.
    target.mLongVibrationTv = null;
    target.mShortVibrationTv = null;
    target.mPeriodSettingContent = null;
    target.mCallSwitchCb = null;
    target.colorLibraryRecyclerView = null;
    target.mCallSwitchTitleTv = null;
    target.mTimeFL = null;
    target.mTimeView = null;
    target.mBirthdayFL = null;
    target.mBirthdayView = null;
    target.mRepeatFL = null;
    target.mRepeatView = null;
    target.mNotifyTimeTv = null;
    target.mRepeatTv = null;
    target.mTimeValueTv = null;
    target.mBirthdayValueTv = null;
    target.mBirthdayKeyTv = null;

    // Listeners are removed before the references are dropped; each captured the activity, so
    // leaving them would keep it reachable from the view tree.
    longVibrationView.setOnClickListener(null);
    longVibrationView = null;
    shortVibrationView.setOnClickListener(null);
    shortVibrationView = null;
    timeLayoutView.setOnClickListener(null);
    timeLayoutView = null;
    birthdayLayoutView.setOnClickListener(null);
    birthdayLayoutView = null;
    repeatLayoutView.setOnClickListener(null);
    repeatLayoutView = null;
    notifyLayoutView.setOnClickListener(null);
    notifyLayoutView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    notifySwitchItemView.setOnClickListener(null);
    notifySwitchItemView = null;
  }
}
