/*
 * Binds HealthFragment's annotated fields to views found by id in the inflated layout, and routes
 * clicks on the sedentary item and weather layouts to HealthFragment.onClick. The constructor does
 * all the lookups at once. unbind reverses them: it nulls every field and detaches both click
 * listeners, so the views no longer refer back to the fragment. The two clickable views are kept
 * in fields of their own because unbind still needs them after the target's fields have been
 * cleared.
 */
package com.qualazo.qualazo.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.PullZoomScrollView;
import com.qualazo.qualazo.widget.TopLayerLayout;

public class HealthFragment_ViewBinding<T extends HealthFragment> implements Unbinder {
  /**
   * Null after unbind, so a second call to unbind detects it and throws.
   */
  protected T target;

  /**
   * Holds the weather layout so that unbind can remove its click listener.
   */
  private View view2131690567;

  /**
   * Holds the sedentary item layout so that unbind can remove its click listener.
   */
  private View view2131690559;

  @UiThread
  public HealthFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, with a message naming the field, if the id is missing from
    // source or the view has a different type, so the layout and these fields must stay in step.
    target.mHealthSedentaryInfoTv = Utils.findRequiredViewAsType(source, R.id.health_sedentary_info_tv, "field 'mHealthSedentaryInfoTv'", TextView.class);
    target.mHealthSedentaryValueTv = Utils.findRequiredViewAsType(source, R.id.health_sedentary_value_tv, "field 'mHealthSedentaryValueTv'", TextView.class);
    // The clickable view is fetched untyped first so that the same reference can be cast into the
    // field, stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.health_sedentary_item_layout, "field 'mHealthSedentaryItemLayout' and method 'onClick'");
    target.mHealthSedentaryItemLayout = Utils.castView(view, R.id.health_sedentary_item_layout, "field 'mHealthSedentaryItemLayout'", RelativeLayout.class);
    view2131690559 = view;
    // The debouncing listener filters rapid repeated clicks before calling onClick, which chooses
    // the activity from the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    target.mStepWalkStepValueTv = Utils.findRequiredViewAsType(source, R.id.step_walk_step_value_tv, "field 'mStepWalkStepValueTv'", TextView.class);
    target.mStepWalkUntilTarget = Utils.findRequiredViewAsType(source, R.id.step_walk_until_target, "field 'mStepWalkUntilTarget'", TextView.class);
    target.mStepWalkDistanceValueTv = Utils.findRequiredViewAsType(source, R.id.step_walk_distance_value_tv, "field 'mStepWalkDistanceValueTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.health_weather_layout, "field 'mHealthWeatherLayout' and method 'onClick'");
    target.mHealthWeatherLayout = Utils.castView(view, R.id.health_weather_layout, "field 'mHealthWeatherLayout'", RelativeLayout.class);
    view2131690567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    target.mHealthStepImage = Utils.findRequiredViewAsType(source, R.id.health_step_image, "field 'mHealthStepImage'", ImageView.class);
    target.mHealthTopLayout = Utils.findRequiredViewAsType(source, R.id.health_top_layout, "field 'mHealthTopLayout'", TopLayerLayout.class);
    target.mHealthSedentaryTitleTv = Utils.findRequiredViewAsType(source, R.id.health_sedentary_title_tv, "field 'mHealthSedentaryTitleTv'", TextView.class);
    target.mHealthSedentaryArrow = Utils.findRequiredViewAsType(source, R.id.health_sedentary_arrow, "field 'mHealthSedentaryArrow'", ImageView.class);
    target.mHealthSedentaryClockIcon = Utils.findRequiredViewAsType(source, R.id.health_sedentary_clock_icon, "field 'mHealthSedentaryClockIcon'", ImageView.class);
    target.mHealthSedentaryConentLayout = Utils.findRequiredViewAsType(source, R.id.health_sedentary_conent_layout, "field 'mHealthSedentaryConentLayout'", RelativeLayout.class);
    target.mHealthTodayStepInfo = Utils.findRequiredViewAsType(source, R.id.health_today_step_info, "field 'mHealthTodayStepInfo'", TextView.class);
    target.mHealthWalkStanceInfo = Utils.findRequiredViewAsType(source, R.id.health_walk_stance_info, "field 'mHealthWalkStanceInfo'", TextView.class);
    target.mHealthCaloriesInfo = Utils.findRequiredViewAsType(source, R.id.health_calories_info, "field 'mHealthCaloriesInfo'", TextView.class);
    target.mHealthHealthContentSv = Utils.findRequiredViewAsType(source, R.id.health_health_content_sv, "field 'mHealthHealthContentSv'", PullZoomScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; target is cleared first, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHealthSedentaryInfoTv = null;
    target.mHealthSedentaryValueTv = null;
    target.mHealthSedentaryItemLayout = null;
    target.mStepWalkStepValueTv = null;
    target.mStepWalkUntilTarget = null;
    target.mStepWalkDistanceValueTv = null;
    target.mHealthWeatherLayout = null;
    target.mHealthStepImage = null;
    target.mHealthTopLayout = null;
    target.mHealthSedentaryTitleTv = null;
    target.mHealthSedentaryArrow = null;
    target.mHealthSedentaryClockIcon = null;
    target.mHealthSedentaryConentLayout = null;
    target.mHealthTodayStepInfo = null;
    target.mHealthWalkStanceInfo = null;
    target.mHealthCaloriesInfo = null;
    target.mHealthHealthContentSv = null;

    // Listeners are removed through the stored views, because the target's fields have just been
    // set to null.
    view2131690559.setOnClickListener(null);
    view2131690559 = null;
    view2131690567.setOnClickListener(null);
    view2131690567 = null;
  }
}
