/*
 * Connects a PeriodSettingActivity to its inflated layout. The constructor looks up each required
 * view by id and stores it in the activity's fields. It also routes clicks on eight views to the
 * activity's single onClick through debouncing listeners. Those eight views are also kept in this
 * object's own fields so that unbind can detach their listeners later. unbind clears the
 * activity's view fields, removes each listener and drops the stored views. It works only once; a
 * second call throws because the target is already gone.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.hjq.shape.view.ShapeTextView;
import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PeriodSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; it is set to null by unbind, and that null is how a repeated
   * unbind is detected.
   */
  private PeriodSettingActivity target;
  
  /**
   * These views carry click listeners and are held only so unbind can remove those listeners. The
   * last period, week, month, notify time and notify switch layouts have no field in the activity
   * at all.
   */
  private View lastPeriodLayout;
  private View weekLayout;
  private View monthLayout;
  private View notifyTimeLayout;
  private View notifySwitchItem;
  private View longVibrationView;
  private View shortVibrationView;
  private View showItemView;

  @UiThread
  public PeriodSettingActivity_ViewBinding(PeriodSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field text given here, when the id is missing from
    // the layout or the view has another type. So a layout edit that drops or retypes one of these
    // views fails at binding rather than later.
    target.mLastPeriodTv = Utils.findRequiredViewAsType(source, R.id.period_last_period_value_tv, "field 'mLastPeriodTv'", TextView.class);
    target.mWeekTv = Utils.findRequiredViewAsType(source, R.id.period_week_value_tv, "field 'mWeekTv'", TextView.class);
    target.mMonthTv = Utils.findRequiredViewAsType(source, R.id.period_month_value_tv, "field 'mMonthTv'", TextView.class);
    target.mNotifyTimeTv = Utils.findRequiredViewAsType(source, R.id.period_notify_time_value_tv, "field 'mNotifyTimeTv'", TextView.class);
    target.mPeriodSettingContent = Utils.findRequiredViewAsType(source, R.id.period_setting_content, "field 'mPeriodSettingContent'", LinearLayout.class);
    target.mCallSwitchTitleTv = Utils.findRequiredViewAsType(source, R.id.call_switch_title_tv, "field 'mCallSwitchTitleTv'", TextView.class);
    target.mCallSwitchCb = Utils.findRequiredViewAsType(source, R.id.call_switch_cb, "field 'mCallSwitchCb'", CheckBox.class);
    target.mPeriodShowCb = Utils.findRequiredViewAsType(source, R.id.period_show_cb, "field 'mPeriodShowCb'", CheckBox.class);
    // A view that is both a field and a click target is fetched once untyped, cast for the field,
    // then given the listener. The description string names both uses so error messages cover
    // either one.
    view = Utils.findRequiredView(source, R.id.long_vibration_tv, "field 'mLongVibrationTv' and method 'onClick'");
    target.mLongVibrationTv = Utils.castView(view, R.id.long_vibration_tv, "field 'mLongVibrationTv'", ShapeTextView.class);
    longVibrationView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables them, so a
    // rapid double tap calls onClick once. Every listener here forwards the clicked view, and the
    // activity tells the eight apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.short_vibration_tv, "field 'mShortVibrationTv' and method 'onClick'");
    target.mShortVibrationTv = Utils.castView(view, R.id.short_vibration_tv, "field 'mShortVibrationTv'", ShapeTextView.class);
    shortVibrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two are bound as plain View, so no type check is made against the layout.
    target.mShortVibrationIv = Utils.findRequiredView(source, R.id.short_vibration_iv, "field 'mShortVibrationIv'");
    target.mLongVibrationIv = Utils.findRequiredView(source, R.id.long_vibration_iv, "field 'mLongVibrationIv'");
    target.mCallSwitchInfoTv = Utils.findRequiredViewAsType(source, R.id.call_switch_info_tv, "field 'mCallSwitchInfoTv'", TextView.class);
    target.colorLibraryRecyclerView = Utils.findRequiredViewAsType(source, R.id.period_setting_color_library_rv, "field 'colorLibraryRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.period_show_item, "field 'mShowItem' and method 'onClick'");
    target.mShowItem = Utils.castView(view, R.id.period_show_item, "field 'mShowItem'", ConstraintLayout.class);
    showItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mShowItemView = Utils.findRequiredView(source, R.id.period_show_item_view, "field 'mShowItemView'");
    target.mVibrationLayout = Utils.findRequiredView(source, R.id.notify_vibration_layout, "field 'mVibrationLayout'");
    target.mModeSubtitle = Utils.findRequiredViewAsType(source, R.id.make_card_sample_subtitle, "field 'mModeSubtitle'", TextView.class);
    // Bound only for its click; the activity gets no field for this layout.
    view = Utils.findRequiredView(source, R.id.period_last_period_layout, "method 'onClick'");
    lastPeriodLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.period_week_layout, "method 'onClick'");
    weekLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.period_month_layout, "method 'onClick'");
    monthLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.period_notify_time_layout, "method 'onClick'");
    notifyTimeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.notify_switch_click_item, "method 'onClick'");
    notifySwitchItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and nulling the target first makes a second unbind fail fast with
    // IllegalStateException instead of touching released views.
    PeriodSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLastPeriodTv = null;
    target.mWeekTv = null;
    target.mMonthTv = null;
    target.mNotifyTimeTv = null;
    target.mPeriodSettingContent = null;
    target.mCallSwitchTitleTv = null;
    target.mCallSwitchCb = null;
    target.mPeriodShowCb = null;
    target.mLongVibrationTv = null;
    target.mShortVibrationTv = null;
    target.mShortVibrationIv = null;
    target.mLongVibrationIv = null;
    target.mCallSwitchInfoTv = null;
    target.colorLibraryRecyclerView = null;
    target.mShowItem = null;
    target.mShowItemView = null;
    target.mVibrationLayout = null;
    target.mModeSubtitle = null;

    // Each stored clickable view is non-null here, because the constructor either assigned all
    // eight or threw. Removing each listener releases the anonymous class that holds the activity.
    longVibrationView.setOnClickListener(null);
    longVibrationView = null;
    shortVibrationView.setOnClickListener(null);
    shortVibrationView = null;
    showItemView.setOnClickListener(null);
    showItemView = null;
    lastPeriodLayout.setOnClickListener(null);
    lastPeriodLayout = null;
    weekLayout.setOnClickListener(null);
    weekLayout = null;
    monthLayout.setOnClickListener(null);
    monthLayout = null;
    notifyTimeLayout.setOnClickListener(null);
    notifyTimeLayout = null;
    notifySwitchItem.setOnClickListener(null);
    notifySwitchItem = null;
  }
}
