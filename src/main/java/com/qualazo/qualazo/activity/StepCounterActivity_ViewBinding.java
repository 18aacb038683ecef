/*
 * Binds the views of a StepCounterActivity to its fields, then clears them. The constructor looks
 * up each required view in the source hierarchy by resource id, checks its type and stores it on
 * the target. unbind nulls the same twenty fields and drops the target reference. Calls must come
 * in that order, and unbind may run only once.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.ExpandableTextView;
import com.qualazo.qualazo.widget.StepDataTable;

/**
 * Holds the target only between construction and unbind; a null target marks the bindings as
 * cleared.
 */
public class StepCounterActivity_ViewBinding implements Unbinder {
  private StepCounterActivity target;

  /**
   * Must run on the UI thread. Each lookup throws if an id is absent from source or the view is
   * not of the requested class, and the error message names the quoted field. A layout missing any
   * of these ids therefore fails here, not later with a null field.
   */
  @UiThread
  public StepCounterActivity_ViewBinding(StepCounterActivity target, View source) {
    this.target = target;

    target.step_counter_sv = Utils.findRequiredViewAsType(source, R.id.step_counte_sv, "field 'step_counter_sv'", ScrollView.class);
    target.tableView = Utils.findRequiredViewAsType(source, R.id.step_data_table, "field 'tableView'", StepDataTable.class);
    target.dateTitleView = Utils.findRequiredViewAsType(source, R.id.step_title_tv, "field 'dateTitleView'", TextView.class);
    target.modifyTargetTv = Utils.findRequiredViewAsType(source, R.id.step_step_target_modify_btn, "field 'modifyTargetTv'", TextView.class);
    target.stepSetTv = Utils.findRequiredViewAsType(source, R.id.step_step_set_btn, "field 'stepSetTv'", TextView.class);
    target.walkDisTv = Utils.findRequiredViewAsType(source, R.id.step_walk_distance_value_tv, "field 'walkDisTv'", TextView.class);
    target.stepTv = Utils.findRequiredViewAsType(source, R.id.step_walk_step_value_tv, "field 'stepTv'", TextView.class);
    target.calorieTv = Utils.findRequiredViewAsType(source, R.id.step_calorie_value_tv, "field 'calorieTv'", TextView.class);
    target.step_walk_distance_key_tv = Utils.findRequiredViewAsType(source, R.id.step_walk_distance_key_tv, "field 'step_walk_distance_key_tv'", TextView.class);
    target.step_walk_step_key_tv = Utils.findRequiredViewAsType(source, R.id.step_walk_step_key_tv, "field 'step_walk_step_key_tv'", TextView.class);
    target.step_calorie_key_tv = Utils.findRequiredViewAsType(source, R.id.step_calorie_key_tv, "field 'step_calorie_key_tv'", TextView.class);
    target.step_doll_iv = Utils.findRequiredViewAsType(source, R.id.step_doll_iv, "field 'step_doll_iv'", ImageView.class);
    target.step_situation_tv = Utils.findRequiredViewAsType(source, R.id.step_situation_tv, "field 'step_situation_tv'", TextView.class);
    target.step_situation_info_tv = Utils.findRequiredViewAsType(source, R.id.step_situation_info_tv, "field 'step_situation_info_tv'", TextView.class);
    target.unit_conversion_gv_top_iv = Utils.findRequiredViewAsType(source, R.id.unit_conversion_gv_top_iv, "field 'unit_conversion_gv_top_iv'", ImageView.class);
    // The two conversion info fields are bound as the custom ExpandableTextView, so the layout
    // must declare those ids with that widget class or the type check fails.
    target.unit_conversion_info_tv = Utils.findRequiredViewAsType(source, R.id.unit_conversion_info_tv, "field 'unit_conversion_info_tv'", ExpandableTextView.class);
    target.unit_conversion_gv_down_iv = Utils.findRequiredViewAsType(source, R.id.unit_conversion_gv_down_iv, "field 'unit_conversion_gv_down_iv'", ImageView.class);
    target.food_calories_conversion_gv_top_iv = Utils.findRequiredViewAsType(source, R.id.food_calries_conversion_gv_top_iv, "field 'food_calories_conversion_gv_top_iv'", ImageView.class);
    target.food_calories_conversion_info_tv = Utils.findRequiredViewAsType(source, R.id.food_calries_conversion_info_tv, "field 'food_calories_conversion_info_tv'", ExpandableTextView.class);
    target.food_calories_conversion_gv_down_iv = Utils.findRequiredViewAsType(source, R.id.food_calries_conversion_gv_down_iv, "field 'food_calories_conversion_gv_down_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local before clearing the field, so the nulling below still has a
    // reference.
    StepCounterActivity target = this.target;
    // A second call finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity's views be released; any code touching these fields
    // after unbind sees null.
    target.step_counter_sv = null;
    target.tableView = null;
    target.dateTitleView = null;
    target.modifyTargetTv = null;
    target.stepSetTv = null;
    target.walkDisTv = null;
    target.stepTv = null;
    target.calorieTv = null;
    target.step_walk_distance_key_tv = null;
    target.step_walk_step_key_tv = null;
    target.step_calorie_key_tv = null;
    target.step_doll_iv = null;
    target.step_situation_tv = null;
    target.step_situation_info_tv = null;
    target.unit_conversion_gv_top_iv = null;
    target.unit_conversion_info_tv = null;
    target.unit_conversion_gv_down_iv = null;
    target.food_calories_conversion_gv_top_iv = null;
    target.food_calories_conversion_info_tv = null;
    target.food_calories_conversion_gv_down_iv = null;
  }
}
