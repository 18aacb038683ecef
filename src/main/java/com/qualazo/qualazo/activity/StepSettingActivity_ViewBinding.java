/*
 * Connects StepSettingActivity to its inflated layout. The constructor finds each required view by
 * ID, stores it in the activity's fields, and gives five views click listeners that all forward to
 * the activity's single onClick method. The binder keeps its own references to those five
 * clickable views so unbind can detach their listeners. unbind also nulls every activity field and
 * may run only once.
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
import com.qualazo.qualazo.widget.StepDataTable;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StepSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. It is set to null by the first unbind, and that null is how
   * a repeated unbind is detected.
   */
  private StepSettingActivity target;

  /**
   * Kept so unbind can remove this view's click listener. The four View fields below play the same
   * role for their own clickable views.
   */
  private View longVibrationView;

  private View shortVibrationView;

  private View calorieInfoView;

  private View notifySwitchItemView;

  private View stepTargetModifyView;

  /**
   * Call on the UI thread once the activity's layout contains every ID below. Each lookup throws
   * if its view is missing or has the wrong type, and the quoted text names the field or method in
   * that error.
   */
  @UiThread
  public StepSettingActivity_ViewBinding(final StepSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mStepDesc = Utils.findRequiredViewAsType(source, R.id.step_set_desc, "field 'mStepDesc'", TextView.class);
    // The view is fetched once as a plain View so that the same instance can be cast for the
    // field, stored for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.long_vibration_tv, "field 'mLongVibrationTv' and method 'onClick'");
    target.mLongVibrationTv = Utils.castView(view, R.id.long_vibration_tv, "field 'mLongVibrationTv'", TextView.class);
    longVibrationView = view;
    // The debouncing listener drops a repeat click that arrives before the main loop re-enables
    // clicks. It then passes the clicked view to the same onClick that serves all five views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.short_vibration_tv, "field 'mShortVibrationTv' and method 'onClick'");
    target.mShortVibrationTv = Utils.castView(view, R.id.short_vibration_tv, "field 'mShortVibrationTv'", TextView.class);
    shortVibrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.colorLibraryRecyclerView = Utils.findRequiredViewAsType(source, R.id.sedentary_reminder_color_library_rv, "field 'colorLibraryRecyclerView'", RecyclerView.class);
    target.call_switch_title_tv = Utils.findRequiredViewAsType(source, R.id.call_switch_title_tv, "field 'call_switch_title_tv'", TextView.class);
    target.call_switch_cb = Utils.findRequiredViewAsType(source, R.id.call_switch_cb, "field 'call_switch_cb'", CheckBox.class);
    target.step_setting_content = Utils.findRequiredViewAsType(source, R.id.step_setting_content, "field 'step_setting_content'", LinearLayout.class);
    target.mSetStepTitle = Utils.findRequiredViewAsType(source, R.id.step_set_title, "field 'mSetStepTitle'", TextView.class);
    target.walkDisTv = Utils.findRequiredViewAsType(source, R.id.step_walk_distance_tv, "field 'walkDisTv'", TextView.class);
    target.stepTv = Utils.findRequiredViewAsType(source, R.id.step_walk_step_tv, "field 'stepTv'", TextView.class);
    target.calorieTv = Utils.findRequiredViewAsType(source, R.id.step_walk_calorie_tv, "field 'calorieTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.step_calorie_info_tv, "field 'calorieInfoTv' and method 'onClick'");
    target.calorieInfoTv = Utils.castView(view, R.id.step_calorie_info_tv, "field 'calorieInfoTv'", TextView.class);
    calorieInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tableView = Utils.findRequiredViewAsType(source, R.id.step_data_table, "field 'tableView'", StepDataTable.class);
    // This view is bound only for its click. The activity has no field for it, so unbind only
    // detaches its listener.
    view = Utils.findRequiredView(source, R.id.notify_switch_click_item, "method 'onClick'");
    notifySwitchItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.step_target_modify_tv, "method 'onClick'");
    stepTargetModifyView = view;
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
    StepSettingActivity target = this.target;
    // The first unbind sets target to null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds references to these views.
    target.mStepDesc = null;
    target.mLongVibrationTv = null;
    target.mShortVibrationTv = null;
    target.colorLibraryRecyclerView = null;
    target.call_switch_title_tv = null;
    target.call_switch_cb = null;
    target.step_setting_content = null;
    target.mSetStepTitle = null;
    target.walkDisTv = null;
    target.stepTv = null;
    target.calorieTv = null;
    target.calorieInfoTv = null;
    target.tableView = null;

    // Each listener is removed before its stored view is released, so no later click reaches the
    // activity through this binder.
    longVibrationView.setOnClickListener(null);
    longVibrationView = null;
    shortVibrationView.setOnClickListener(null);
    shortVibrationView = null;
    calorieInfoView.setOnClickListener(null);
    calorieInfoView = null;
    notifySwitchItemView.setOnClickListener(null);
    notifySwitchItemView = null;
    stepTargetModifyView.setOnClickListener(null);
    stepTargetModifyView = null;
  }
}
