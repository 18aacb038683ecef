/*
 * Connects a SedentaryReminderActivity to the views in its inflated layout. The constructor looks
 * up each required view by id and stores it in the matching activity field. It also routes taps on
 * six views to the activity's single onClick method. unbind later reverses both steps. The six tap
 * targets are kept here as well, because unbind needs them to detach their listeners, and unbind
 * can succeed only once per binding.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SedentaryReminderActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how unbind detects a second call.
   */
  private SedentaryReminderActivity target;

  /**
   * view1 to view6 keep the views that received click listeners, in binding order: long vibration,
   * short vibration, sit_whenlong_rl, start time, stop time, notify switch. unbind uses them to
   * remove those listeners.
   */
  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  /**
   * Must run on the UI thread. Each lookup throws if the id is absent from source or the view is
   * not of the requested class, so a layout change that drops or retypes one of these views fails
   * here rather than later. The quoted description only names the field or method in that error.
   */
  @UiThread
  public SedentaryReminderActivity_ViewBinding(SedentaryReminderActivity target, View source) {
    this.target = target;

    target.sedentary_reminder_info_iv = Utils.findRequiredViewAsType(source, R.id.sedentary_reminder_info_iv, "field 'sedentary_reminder_info_iv'", ImageView.class);
    target.call_switch_cb = Utils.findRequiredViewAsType(source, R.id.call_switch_cb, "field 'call_switch_cb'", CheckBox.class);
    target.call_switch_title_tv = Utils.findRequiredViewAsType(source, R.id.call_switch_title_tv, "field 'call_switch_title_tv'", TextView.class);
    target.call_switch_info_tv = Utils.findRequiredViewAsType(source, R.id.call_switch_info_tv, "field 'call_switch_info_tv'", TextView.class);
    target.reminder_interval_value_tv = Utils.findRequiredViewAsType(source, R.id.reminder_interval_value_tv, "field 'reminder_interval_value_tv'", TextView.class);
    // The layout id is spelled sendentary_setting_content while the field is
    // sedentary_setting_content, so renaming either side means updating this lookup.
    target.sedentary_setting_content = Utils.findRequiredViewAsType(source, R.id.sendentary_setting_content, "field 'sedentary_setting_content'", LinearLayout.class);
    target.start_time_value_tv = Utils.findRequiredViewAsType(source, R.id.start_time_value_tv, "field 'start_time_value_tv'", TextView.class);
    target.stop_time_value_tv = Utils.findRequiredViewAsType(source, R.id.stop_time_value_tv, "field 'stop_time_value_tv'", TextView.class);
    target.repeat_remind_cb_mon = Utils.findRequiredViewAsType(source, R.id.repeat_remind_cb_mon, "field 'repeat_remind_cb_mon'", CheckBox.class);
    target.repeat_remind_cb_tue = Utils.findRequiredViewAsType(source, R.id.repeat_remind_cb_tue, "field 'repeat_remind_cb_tue'", CheckBox.class);
    target.repeat_remind_cb_wed = Utils.findRequiredViewAsType(source, R.id.repeat_remind_cb_wed, "field 'repeat_remind_cb_wed'", CheckBox.class);
    target.repeat_remind_cb_thur = Utils.findRequiredViewAsType(source, R.id.repeat_remind_cb_thur, "field 'repeat_remind_cb_thur'", CheckBox.class);
    target.repeat_remind_cb_fri = Utils.findRequiredViewAsType(source, R.id.repeat_remind_cb_fri, "field 'repeat_remind_cb_fri'", CheckBox.class);
    target.repeat_remind_cb_sat = Utils.findRequiredViewAsType(source, R.id.repeat_remind_cb_sat, "field 'repeat_remind_cb_sat'", CheckBox.class);
    target.repeat_remind_cb_sun = Utils.findRequiredViewAsType(source, R.id.repeat_remind_cb_sun, "field 'repeat_remind_cb_sun'", CheckBox.class);
    target.repeat_remind_ll = Utils.findRequiredViewAsType(source, R.id.repeat_remind_ll, "field 'repeat_remind_ll'", LinearLayout.class);
    // For views that are both a field and a click target, the view is fetched once untyped, cast
    // separately for the field, and reused for the listener, so both refer to the same object.
    View view = Utils.findRequiredView(source, R.id.long_vibration_tv, "field 'mLongVibrationTv' and method 'onClick'");
    target.mLongVibrationTv = Utils.castView(view, R.id.long_vibration_tv, "field 'mLongVibrationTv'", TextView.class);
    view1 = view;
    // Every listener forwards to the same target.onClick, which must tell the views apart by the
    // View passed in. The debouncing base class drops a click that follows another one too
    // closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.short_vibration_tv, "field 'mShortVibrationTv' and method 'onClick'");
    target.mShortVibrationTv = Utils.castView(view, R.id.short_vibration_tv, "field 'mShortVibrationTv'", TextView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.colorLibraryRecyclerView = Utils.findRequiredViewAsType(source, R.id.sedentary_reminder_color_library_rv, "field 'colorLibraryRecyclerView'", RecyclerView.class);
    // These four views get only a listener and no field, so the activity can reach them only
    // through the View handed to onClick.
    view = Utils.findRequiredView(source, R.id.sit_whenlong_rl, "method 'onClick'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_time_rl, "method 'onClick'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_time_rl, "method 'onClick'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.notify_switch_click_item, "method 'onClick'");
    view6 = view;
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
    // Copying target to a local and nulling the field first makes a second call throw instead of
    // clearing twice.
    SedentaryReminderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the bound views.
    target.sedentary_reminder_info_iv = null;
    target.call_switch_cb = null;
    target.call_switch_title_tv = null;
    target.call_switch_info_tv = null;
    target.reminder_interval_value_tv = null;
    target.sedentary_setting_content = null;
    target.start_time_value_tv = null;
    target.stop_time_value_tv = null;
    target.repeat_remind_cb_mon = null;
    target.repeat_remind_cb_tue = null;
    target.repeat_remind_cb_wed = null;
    target.repeat_remind_cb_thur = null;
    target.repeat_remind_cb_fri = null;
    target.repeat_remind_cb_sat = null;
    target.repeat_remind_cb_sun = null;
    target.repeat_remind_ll = null;
    target.mLongVibrationTv = null;
    target.mShortVibrationTv = null;
    target.colorLibraryRecyclerView = null;

    // Removing the listeners breaks the path from each view back to target through the anonymous
    // listeners, which captured it in the constructor.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
  }
}
