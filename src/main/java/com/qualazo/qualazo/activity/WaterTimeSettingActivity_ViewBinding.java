/*
 * Connects WaterTimeSettingActivity's annotated fields and its onClick handler to the views in the
 * layout. The constructor looks up each required view in source and assigns it to the activity.
 * The ten clickable views also get a DebouncedClickListener whose onSingleClick calls
 * target.onClick, and each of those views is kept in a field here. unbind reverses all of this: it
 * clears the activity's fields, removes the listeners and drops the stored views. It can be called
 * only once.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.support.DebouncedClickListener;
import butterknife.internal.Utils;

public class WaterTimeSettingActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which is how a second unbind call is detected.
   */
  private WaterTimeSettingActivity target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View longVibrationView;

  private View shortVibrationView;

  private View notifySwitchItemView;

  private View mondayView;

  private View tuesdayView;

  private View wednesdayView;

  private View thursdayView;

  private View fridayView;

  private View saturdayView;

  private View sundayView;

  @UiThread
  public WaterTimeSettingActivity_ViewBinding(final WaterTimeSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mWaterTimeSettingContent = Utils.findRequiredViewAsType(source, R.id.water_time_setting_content, "field 'mWaterTimeSettingContent'", LinearLayout.class);
    target.repeat_remind_ll = Utils.findRequiredViewAsType(source, R.id.repeat_remind_ll, "field 'repeat_remind_ll'", LinearLayout.class);
    target.mWaterTimeRecyclerView = Utils.findRequiredViewAsType(source, R.id.water_time_setting_recyclerView, "field 'mWaterTimeRecyclerView'", RecyclerView.class);
    target.mCallSwitchTitleTv = Utils.findRequiredViewAsType(source, R.id.call_switch_title_tv, "field 'mCallSwitchTitleTv'", TextView.class);
    target.mCallSwitchCb = Utils.findRequiredViewAsType(source, R.id.call_switch_cb, "field 'mCallSwitchCb'", CheckBox.class);
    // Each vibration view is both a field and a click target, so a single lookup serves both:
    // findRequiredView, then castView to TextView.
    view = Utils.findRequiredView(source, R.id.water_time_long_vibration_tv, "field 'mLongVibrationTv' and method 'onClick'");
    target.mLongVibrationTv = Utils.castView(view, R.id.water_time_long_vibration_tv, "field 'mLongVibrationTv'", TextView.class);
    longVibrationView = view;
    // All ten listeners forward to the same target.onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.water_time_short_vibration_tv, "field 'mShortVibrationTv' and method 'onClick'");
    target.mShortVibrationTv = Utils.castView(view, R.id.water_time_short_vibration_tv, "field 'mShortVibrationTv'", TextView.class);
    shortVibrationView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View v) {
        target.onClick(v);
      }
    });
    target.mCallSwitchInfoTv = Utils.findRequiredViewAsType(source, R.id.call_switch_info_tv, "field 'mCallSwitchInfoTv'", TextView.class);
    target.colorLibraryRecyclerView = Utils.findRequiredViewAsType(source, R.id.water_time_setting_color_library_rv, "field 'colorLibraryRecyclerView'", RecyclerView.class);
    // The switch row and the seven weekday boxes are not activity fields. Their views are kept
    // only in this class.
    view = Utils.findRequiredView(source, R.id.notify_switch_click_item, "method 'onClick'");
    notifySwitchItemView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View v) {
        target.onClick(v);
      }
    });
    // Weekday boxes are bound Monday to Sunday. The activity reads each box's string tag as its
    // day index.
    view = Utils.findRequiredView(source, R.id.repeat_remind_cb_mon, "method 'onClick'");
    mondayView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_remind_cb_tue, "method 'onClick'");
    tuesdayView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_remind_cb_wed, "method 'onClick'");
    wednesdayView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_remind_cb_thur, "method 'onClick'");
    thursdayView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_remind_cb_fri, "method 'onClick'");
    fridayView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_remind_cb_sat, "method 'onClick'");
    saturdayView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_remind_cb_sun, "method 'onClick'");
    sundayView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local and then clears the field, so a second call throws instead of
    // working on cleared state.
    WaterTimeSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity must not use its bound views.
    target.mWaterTimeSettingContent = null;
    target.repeat_remind_ll = null;
    target.mWaterTimeRecyclerView = null;
    target.mCallSwitchTitleTv = null;
    target.mCallSwitchCb = null;
    target.mLongVibrationTv = null;
    target.mShortVibrationTv = null;
    target.mCallSwitchInfoTv = null;
    target.colorLibraryRecyclerView = null;

    // Each listener is removed before its reference is dropped, so the view no longer calls into
    // the activity.
    longVibrationView.setOnClickListener(null);
    longVibrationView = null;
    shortVibrationView.setOnClickListener(null);
    shortVibrationView = null;
    notifySwitchItemView.setOnClickListener(null);
    notifySwitchItemView = null;
    mondayView.setOnClickListener(null);
    mondayView = null;
    tuesdayView.setOnClickListener(null);
    tuesdayView = null;
    wednesdayView.setOnClickListener(null);
    wednesdayView = null;
    thursdayView.setOnClickListener(null);
    thursdayView = null;
    fridayView.setOnClickListener(null);
    fridayView = null;
    saturdayView.setOnClickListener(null);
    saturdayView = null;
    sundayView.setOnClickListener(null);
    sundayView = null;
  }
}
