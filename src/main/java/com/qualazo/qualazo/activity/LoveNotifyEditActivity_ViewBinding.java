/*
 * Looks up the edit screen's views in a given root view, assigns them to the activity's fields,
 * and sends clicks on six of them to the activity's single onClick(View) handler. The constructor
 * does every lookup at once, so each referenced id must exist in the layout when it runs. The
 * private View fields keep the clickable views so that unbind can detach their listeners. unbind
 * then nulls every field it set, and it may run only once per instance.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.hjq.shape.view.ShapeTextView;
import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoveNotifyEditActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value marks the bindings as already cleared.
   */
  private LoveNotifyEditActivity target;
  /**
   * Only views that get a click listener are kept here. Views bound without a listener, such as
   * the repeat layout, need no cleanup beyond nulling the activity field.
   */
  private View longVibrationView;
  private View shortVibrationView;
  private View birthdayLayoutView;
  private View notifyLayoutView;
  private View saveView;
  private View notifySwitchView;

  @UiThread
  public LoveNotifyEditActivity_ViewBinding(LoveNotifyEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is absent, and the message names the
    // field and method from this description. A layout missing this view therefore fails at bind
    // time rather than on first use.
    view = Utils.findRequiredView(source, R.id.edit_custom_long_vibration_tv, "field 'mLongVibrationTv' and method 'onClick'");
    // castView checks the found view against ShapeTextView and fails with the field description if
    // the layout declares a different type.
    target.mLongVibrationTv = Utils.castView(
        view, R.id.edit_custom_long_vibration_tv, "field 'mLongVibrationTv'",
        ShapeTextView.class);
    this.longVibrationView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after a previous one, so quick
    // taps do not call onClick twice. The activity tells the buttons apart by the View passed in.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.edit_custom_short_vibration_tv, "field 'mShortVibrationTv' and method 'onClick'");
    target.mShortVibrationTv = Utils.castView(
        view, R.id.edit_custom_short_vibration_tv, "field 'mShortVibrationTv'",
        ShapeTextView.class);
    this.shortVibrationView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    // These two views are bound as plain View, so the activity gets no cast and has only View
    // methods on them.
    target.mShortVibrationIv = Utils.findRequiredView(source, R.id.short_vibration_iv, "field 'mShortVibrationIv'");
    target.mLongVibrationIv = Utils.findRequiredView(source, R.id.long_vibration_iv, "field 'mLongVibrationIv'");
    // findRequiredViewAsType does the lookup and the type check in one call and adds no listener.
    target.mPeriodSettingContent = Utils.findRequiredViewAsType(source, R.id.edit_custom_content, "field 'mPeriodSettingContent'", LinearLayout.class);
    target.mCallSwitchCb = Utils.findRequiredViewAsType(source, R.id.call_switch_cb, "field 'mCallSwitchCb'", CheckBox.class);
    target.colorLibraryRecyclerView = Utils.findRequiredViewAsType(source, R.id.edit_custom_color_library_rv, "field 'colorLibraryRecyclerView'", RecyclerView.class);
    target.mCallSwitchTitleTv = Utils.findRequiredViewAsType(source, R.id.call_switch_title_tv, "field 'mCallSwitchTitleTv'", TextView.class);
    target.mTimeFL = Utils.findRequiredViewAsType(source, R.id.edit_custom_time_layout, "field 'mTimeFL'", FrameLayout.class);
    target.mTimeView = Utils.findRequiredView(source, R.id.edit_custom_time_layout_view, "field 'mTimeView'");
    view = Utils.findRequiredView(source, R.id.edit_custom_birthday_layout, "field 'mBirthdayFL' and method 'onClick'");
    target.mBirthdayFL = Utils.castView(
        view, R.id.edit_custom_birthday_layout, "field 'mBirthdayFL'",
        FrameLayout.class);
    this.birthdayLayoutView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    target.mBirthdayView = Utils.findRequiredView(source, R.id.edit_custom_birthday_layout_view, "field 'mBirthdayView'");
    target.mRepeatFL = Utils.findRequiredViewAsType(source, R.id.edit_custom_repeat_layout, "field 'mRepeatFL'", FrameLayout.class);
    target.mRepeatView = Utils.findRequiredView(source, R.id.edit_custom_repeat_layout_view, "field 'mRepeatView'");
    target.mNotifyTimeTv = Utils.findRequiredViewAsType(source, R.id.edit_custom_notify_value_tv, "field 'mNotifyTimeTv'", TextView.class);
    target.mBirthdayValueTv = Utils.findRequiredViewAsType(source, R.id.edit_custom_birthday_value_tv, "field 'mBirthdayValueTv'", TextView.class);
    target.mBirthdayKeyTv = Utils.findRequiredViewAsType(source, R.id.edit_custom_birthday_key_tv, "field 'mBirthdayKeyTv'", TextView.class);
    target.mVibrationLl = Utils.findRequiredViewAsType(source, R.id.add_love_vibration_ll, "field 'mVibrationLl'", ViewGroup.class);
    target.mModeTitle = Utils.findRequiredViewAsType(source, R.id.add_love_notify_mode_title, "field 'mModeTitle'", TextView.class);
    // This layout, the save button and the switch row are bound only for clicks, and the activity
    // has no field for them.
    view = Utils.findRequiredView(source, R.id.edit_custom_notify_layout, "method 'onClick'");
    this.notifyLayoutView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.edit_custom_save_tv, "method 'onClick'");
    this.saveView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.notify_switch_click_item, "method 'onClick'");
    this.notifySwitchView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoveNotifyEditActivity target = this.target;
    // A second call throws here before anything is touched, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLongVibrationTv = null;
    target.mShortVibrationTv = null;
    target.mShortVibrationIv = null;
    target.mLongVibrationIv = null;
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
    target.mBirthdayValueTv = null;
    target.mBirthdayKeyTv = null;
    target.mVibrationLl = null;
    target.mModeTitle = null;
    // Listeners are removed before the view references are dropped. Each listener holds the
    // activity and would keep it reachable through the view.
    longVibrationView.setOnClickListener(null);
    this.longVibrationView = null;
    shortVibrationView.setOnClickListener(null);
    this.shortVibrationView = null;
    birthdayLayoutView.setOnClickListener(null);
    this.birthdayLayoutView = null;
    notifyLayoutView.setOnClickListener(null);
    this.notifyLayoutView = null;
    saveView.setOnClickListener(null);
    this.saveView = null;
    notifySwitchView.setOnClickListener(null);
    this.notifySwitchView = null;
  }
}
