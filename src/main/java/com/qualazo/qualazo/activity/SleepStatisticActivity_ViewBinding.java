/*
 * Connects the views of the sleep statistics screen to fields of SleepStatisticActivity, wires
 * five of them to its onClick handler, and undoes all of it on unbind. The constructor looks up
 * every view by resource id under the given root view. Where a type is needed it casts the view,
 * then writes it straight into the activity's fields, so those fields must be reachable from this
 * package. The day, week and month title views and the left and right image views are also kept
 * here so that unbind can detach their listeners later. unbind may be called once after
 * construction: it clears the activity reference, nulls every injected field, then removes the
 * five listeners.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.support.DebouncedClickListener;
import butterknife.internal.Utils;

/**
 * Implements Unbinder, so whoever creates this object can later call unbind() to undo the bindings
 * made in the constructor.
 */
public class SleepStatisticActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in. It is set in the constructor and nulled by unbind,
     * which treats a null value as proof that unbind already ran.
     */
    private SleepStatisticActivity target;

    /**
     * Kept only so unbind can reach this view and detach its click listener. The four fields below
     * serve the same purpose for the week title, the month title and the left and right image
     * views.
     */
    private View dayTitleView;

    private View weekTitleView;

    private View monthTitleView;

    private View leftClickView;

    private View rightClickView;

    /**
     * Must run on the UI thread. source must contain every id used below. If a lookup finds no
     * view, or a view has an unexpected class, the Utils call throws, and the activity is left
     * with some fields set and others not. The quoted strings describe the field or method in that
     * error.
     */
    @UiThread
    public SleepStatisticActivity_ViewBinding(final SleepStatisticActivity target, View source) {
        this.target = target;

        // Reused for each clickable view, so the same reference can be cast into the activity
        // field, stored in this object and given a listener.
        View view;
        // findRequiredView returns the plain View. That one object is cast into mDayTitle,
        // retained as dayTitleView and given the listener.
        view = Utils.findRequiredView(source, R.id.sleep_day_tv, "field 'mDayTitle' and method 'onClick'");
        target.mDayTitle = Utils.castView(view, R.id.sleep_day_tv, "field 'mDayTitle'", TextView.class);
        dayTitleView = view;
        // The anonymous listener captures the constructor's final target parameter, not the field,
        // so the view keeps the activity reachable until unbind removes the listener. All five
        // listeners call the same onClick(View), so the activity tells the sources apart by the
        // view passed in. For example, a tap on the week title arrives with the view whose id is
        // sleep_week_tv.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                target.onClick(v);
            }
        });
        // Same four steps as the day title: look up, cast into the activity, remember here, attach
        // the listener.
        view = Utils.findRequiredView(source, R.id.sleep_week_tv, "field 'mWeekTitle' and method 'onClick'");
        target.mWeekTitle = Utils.castView(view, R.id.sleep_week_tv, "field 'mWeekTitle'", TextView.class);
        weekTitleView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                target.onClick(v);
            }
        });
        // The month title and then the left and right image views repeat the same pattern, each
        // with its own retained field.
        view = Utils.findRequiredView(source, R.id.sleep_month_tv, "field 'mMonthTitle' and method 'onClick'");
        target.mMonthTitle = Utils.castView(view, R.id.sleep_month_tv, "field 'mMonthTitle'", TextView.class);
        monthTitleView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                target.onClick(v);
            }
        });
        // Bound without a listener, so it needs no retained field here and is only nulled on
        // unbind.
        target.mSleepDayView = Utils.findRequiredViewAsType(source, R.id.sleep_day_view, "field 'mSleepDayView'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.sleep_left_iv, "field 'mLeftClickIv' and method 'onClick'");
        target.mLeftClickIv = Utils.castView(view, R.id.sleep_left_iv, "field 'mLeftClickIv'", ImageView.class);
        leftClickView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sleep_right_iv, "field 'mRightClickIv' and method 'onClick'");
        target.mRightClickIv = Utils.castView(view, R.id.sleep_right_iv, "field 'mRightClickIv'", ImageView.class);
        rightClickView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                target.onClick(v);
            }
        });
        // From here on every binding is field-only. findRequiredViewAsType does the lookup and the
        // cast in one call, and none of these views gets a listener.
        target.mDateTv = Utils.findRequiredViewAsType(source, R.id.sleep_date_tv, "field 'mDateTv'", TextView.class);
        target.mWeekSv = Utils.findRequiredViewAsType(source, R.id.sleep_week_sv, "field 'mWeekSv'", ScrollView.class);
        target.mWeekAvgHourTv = Utils.findRequiredViewAsType(source, R.id.sleep_week_avg_hour_tv, "field 'mWeekAvgHourTv'", TextView.class);
        target.mWeekAvgHourText = Utils.findRequiredViewAsType(source, R.id.sleep_week_avg_hour_text, "field 'mWeekAvgHourText'", TextView.class);
        target.mWeekAvgMinTv = Utils.findRequiredViewAsType(source, R.id.sleep_week_avg_min_tv, "field 'mWeekAvgMinTv'", TextView.class);
        target.mWeekAvgMinText = Utils.findRequiredViewAsType(source, R.id.sleep_week_avg_min_text, "field 'mWeekAvgMinText'", TextView.class);
        target.mWeekDeepPercent = Utils.findRequiredViewAsType(source, R.id.sleep_week_deep_percent, "field 'mWeekDeepPercent'", TextView.class);
        target.mWeekDeepHourTv = Utils.findRequiredViewAsType(source, R.id.sleep_week_deep_hour_tv, "field 'mWeekDeepHourTv'", TextView.class);
        target.mWeekDeepHourText = Utils.findRequiredViewAsType(source, R.id.sleep_week_deep_hour_text, "field 'mWeekDeepHourText'", TextView.class);
        target.mWeekDeepMinTv = Utils.findRequiredViewAsType(source, R.id.sleep_week_deep_min_tv, "field 'mWeekDeepMinTv'", TextView.class);
        target.mWeekDeepMinText = Utils.findRequiredViewAsType(source, R.id.sleep_week_deep_min_text, "field 'mWeekDeepMinText'", TextView.class);
        target.mWeekLightPercent = Utils.findRequiredViewAsType(source, R.id.sleep_week_light_percent, "field 'mWeekLightPercent'", TextView.class);
        target.mWeekLightHourTv = Utils.findRequiredViewAsType(source, R.id.sleep_week_light_hour_tv, "field 'mWeekLightHourTv'", TextView.class);
        target.mWeekLightHourText = Utils.findRequiredViewAsType(source, R.id.sleep_week_light_hour_text, "field 'mWeekLightHourText'", TextView.class);
        target.mWeekLightMinTv = Utils.findRequiredViewAsType(source, R.id.sleep_week_light_min_tv, "field 'mWeekLightMinTv'", TextView.class);
        target.mWeekLightMinText = Utils.findRequiredViewAsType(source, R.id.sleep_week_light_min_text, "field 'mWeekLightMinText'", TextView.class);
        // Four TextViews numbered 0 to 3 for the week panel. The month panel has a matching set
        // further down.
        target.mWeekTv0 = Utils.findRequiredViewAsType(source, R.id.sleep_week_0_tv, "field 'mWeekTv0'", TextView.class);
        target.mWeekTv1 = Utils.findRequiredViewAsType(source, R.id.sleep_week_1_tv, "field 'mWeekTv1'", TextView.class);
        target.mWeekTv2 = Utils.findRequiredViewAsType(source, R.id.sleep_week_2_tv, "field 'mWeekTv2'", TextView.class);
        target.mWeekTv3 = Utils.findRequiredViewAsType(source, R.id.sleep_week_3_tv, "field 'mWeekTv3'", TextView.class);
        // The month fields mirror the week fields above, using sleep_month_ ids in place of
        // sleep_week_ ones. Each lookup is required, so removing any of these ids from the layout
        // makes construction throw.
        target.mMonthSv = Utils.findRequiredViewAsType(source, R.id.sleep_month_sv, "field 'mMonthSv'", ScrollView.class);
        target.mMonthAvgHourTv = Utils.findRequiredViewAsType(source, R.id.sleep_month_avg_hour_tv, "field 'mMonthAvgHourTv'", TextView.class);
        target.mMonthAvgHourText = Utils.findRequiredViewAsType(source, R.id.sleep_month_avg_hour_text, "field 'mMonthAvgHourText'", TextView.class);
        target.mMonthAvgMinTv = Utils.findRequiredViewAsType(source, R.id.sleep_month_avg_min_tv, "field 'mMonthAvgMinTv'", TextView.class);
        target.mMonthAvgMinText = Utils.findRequiredViewAsType(source, R.id.sleep_month_avg_min_text, "field 'mMonthAvgMinText'", TextView.class);
        target.mMonthDeepPercent = Utils.findRequiredViewAsType(source, R.id.sleep_month_deep_percent, "field 'mMonthDeepPercent'", TextView.class);
        target.mMonthDeepHourTv = Utils.findRequiredViewAsType(source, R.id.sleep_month_deep_hour_tv, "field 'mMonthDeepHourTv'", TextView.class);
        target.mMonthDeepHourText = Utils.findRequiredViewAsType(source, R.id.sleep_month_deep_hour_text, "field 'mMonthDeepHourText'", TextView.class);
        target.mMonthDeepMinTv = Utils.findRequiredViewAsType(source, R.id.sleep_month_deep_min_tv, "field 'mMonthDeepMinTv'", TextView.class);
        target.mMonthDeepMinText = Utils.findRequiredViewAsType(source, R.id.sleep_month_deep_min_text, "field 'mMonthDeepMinText'", TextView.class);
        target.mMonthLightPercent = Utils.findRequiredViewAsType(source, R.id.sleep_month_light_percent, "field 'mMonthLightPercent'", TextView.class);
        target.mMonthLightHourTv = Utils.findRequiredViewAsType(source, R.id.sleep_month_light_hour_tv, "field 'mMonthLightHourTv'", TextView.class);
        target.mMonthLightHourText = Utils.findRequiredViewAsType(source, R.id.sleep_month_light_hour_text, "field 'mMonthLightHourText'", TextView.class);
        target.mMonthLightMinTv = Utils.findRequiredViewAsType(source, R.id.sleep_month_light_min_tv, "field 'mMonthLightMinTv'", TextView.class);
        target.mMonthLightMinText = Utils.findRequiredViewAsType(source, R.id.sleep_month_light_min_text, "field 'mMonthLightMinText'", TextView.class);
        target.mMonthTv0 = Utils.findRequiredViewAsType(source, R.id.sleep_month_0_tv, "field 'mMonthTv0'", TextView.class);
        target.mMonthTv1 = Utils.findRequiredViewAsType(source, R.id.sleep_month_1_tv, "field 'mMonthTv1'", TextView.class);
        target.mMonthTv2 = Utils.findRequiredViewAsType(source, R.id.sleep_month_2_tv, "field 'mMonthTv2'", TextView.class);
        target.mMonthTv3 = Utils.findRequiredViewAsType(source, R.id.sleep_month_3_tv, "field 'mMonthTv3'", TextView.class);
        // Container, empty-state text and the light, deep and average info blocks of the month
        // panel. The week panel's equivalents follow with the same structure.
        target.mMonthStateInfoLl = Utils.findRequiredViewAsType(source, R.id.sleep_month_state_info, "field 'mMonthStateInfoLl'", LinearLayout.class);
        target.mMonthNoneTv = Utils.findRequiredViewAsType(source, R.id.sleep_month_none_tv, "field 'mMonthNoneTv'", TextView.class);
        target.mMonthLightInfo = Utils.findRequiredViewAsType(source, R.id.sleep_month_light_info_cl, "field 'mMonthLightInfo'", ConstraintLayout.class);
        target.mMonthDeepInfo = Utils.findRequiredViewAsType(source, R.id.sleep_month_deep_info_cl, "field 'mMonthDeepInfo'", ConstraintLayout.class);
        target.mMonthAvgInfo = Utils.findRequiredViewAsType(source, R.id.sleep_month_avg_info_ll, "field 'mMonthAvgInfo'", LinearLayout.class);
        target.mWeekStateInfoLl = Utils.findRequiredViewAsType(source, R.id.sleep_week_state_info, "field 'mWeekStateInfoLl'", LinearLayout.class);
        target.mWeekNoneTv = Utils.findRequiredViewAsType(source, R.id.sleep_week_none_tv, "field 'mWeekNoneTv'", TextView.class);
        target.mWeekLightInfo = Utils.findRequiredViewAsType(source, R.id.sleep_week_light_info_cl, "field 'mWeekLightInfo'", ConstraintLayout.class);
        target.mWeekDeepInfo = Utils.findRequiredViewAsType(source, R.id.sleep_week_deep_info_cl, "field 'mWeekDeepInfo'", ConstraintLayout.class);
        target.mWeekAvgInfo = Utils.findRequiredViewAsType(source, R.id.sleep_week_avg_info_ll, "field 'mWeekAvgInfo'", LinearLayout.class);
        // The remaining fields belong to the day panel. mDeepSleepPercent and mLightSleepPercent
        // use ids without the sleep_ prefix, and mStartTv and mEndTv use sleep_item_ ids, so a
        // search by the sleep_day_ prefix misses them.
        target.mTimeLineLL = Utils.findRequiredViewAsType(source, R.id.sleep_day_timeline_ll, "field 'mTimeLineLL'", LinearLayout.class);
        target.mStateInfoCl = Utils.findRequiredViewAsType(source, R.id.sleep_day_state_info_cl, "field 'mStateInfoCl'", ConstraintLayout.class);
        target.mDayPreTv = Utils.findRequiredViewAsType(source, R.id.sleep_day_pre_tv, "field 'mDayPreTv'", TextView.class);
        target.mDayHourTv = Utils.findRequiredViewAsType(source, R.id.sleep_day_hour_tv, "field 'mDayHourTv'", TextView.class);
        target.mDayHourText = Utils.findRequiredViewAsType(source, R.id.sleep_day_hour_text, "field 'mDayHourText'", TextView.class);
        target.mDayMinTv = Utils.findRequiredViewAsType(source, R.id.sleep_day_min_tv, "field 'mDayMinTv'", TextView.class);
        target.mDayMinText = Utils.findRequiredViewAsType(source, R.id.sleep_day_min_text, "field 'mDayMinText'", TextView.class);
        target.mDeepHourTv = Utils.findRequiredViewAsType(source, R.id.sleep_day_deep_hour_tv, "field 'mDeepHourTv'", TextView.class);
        target.mDeepHourText = Utils.findRequiredViewAsType(source, R.id.sleep_day_deep_hour_text, "field 'mDeepHourText'", TextView.class);
        target.mDeepMinTv = Utils.findRequiredViewAsType(source, R.id.sleep_day_deep_min_tv, "field 'mDeepMinTv'", TextView.class);
        target.mDeepMinText = Utils.findRequiredViewAsType(source, R.id.sleep_day_deep_min_text, "field 'mDeepMinText'", TextView.class);
        target.mLightHourTv = Utils.findRequiredViewAsType(source, R.id.sleep_day_light_hour_tv, "field 'mLightHourTv'", TextView.class);
        target.mLightHourText = Utils.findRequiredViewAsType(source, R.id.sleep_day_light_hour_text, "field 'mLightHourText'", TextView.class);
        target.mLightMinTv = Utils.findRequiredViewAsType(source, R.id.sleep_day_light_min_tv, "field 'mLightMinTv'", TextView.class);
        target.mLightMinText = Utils.findRequiredViewAsType(source, R.id.sleep_day_light_min_text, "field 'mLightMinText'", TextView.class);
        target.mTotalTv = Utils.findRequiredViewAsType(source, R.id.sleep_day_total_tv, "field 'mTotalTv'", TextView.class);
        target.mDeepSleepPercent = Utils.findRequiredViewAsType(source, R.id.day_deep_sleep_tv, "field 'mDeepSleepPercent'", TextView.class);
        target.mLightSleepPercent = Utils.findRequiredViewAsType(source, R.id.day_light_sleep_tv, "field 'mLightSleepPercent'", TextView.class);
        target.mStartTv = Utils.findRequiredViewAsType(source, R.id.sleep_item_start_tv, "field 'mStartTv'", TextView.class);
        target.mEndTv = Utils.findRequiredViewAsType(source, R.id.sleep_item_end_tv, "field 'mEndTv'", TextView.class);
        target.mAssessmentTv = Utils.findRequiredViewAsType(source, R.id.sleep_assessment_tv, "field 'mAssessmentTv'", TextView.class);
        target.mAssessmentText = Utils.findRequiredViewAsType(source, R.id.sleep_assessment_text, "field 'mAssessmentText'", TextView.class);
        // The only field bound as a plain View with no cast, so its declared type in the activity
        // must be View or a supertype of it.
        target.mAssessmentLine = Utils.findRequiredView(source, R.id.sleep_assessment_line, "field 'mAssessmentLine'");
        target.mAwakeCl = Utils.findRequiredViewAsType(source, R.id.sleep_day_awake_cl, "field 'mAwakeCl'", ConstraintLayout.class);
        target.mAwakeTv = Utils.findRequiredViewAsType(source, R.id.sleep_day_awake_tv, "field 'mAwakeTv'", TextView.class);
        target.mLightCl = Utils.findRequiredViewAsType(source, R.id.sleep_day_light_cl, "field 'mLightCl'", ConstraintLayout.class);
        target.mDeepCl = Utils.findRequiredViewAsType(source, R.id.sleep_day_deep_cl, "field 'mDeepCl'", ConstraintLayout.class);
        target.mDayTotalLl = Utils.findRequiredViewAsType(source, R.id.sleep_day_total_ll, "field 'mDayTotalLl'", LinearLayout.class);
        target.mDayNoData = Utils.findRequiredViewAsType(source, R.id.sleep_day_no_data, "field 'mDayNoData'", TextView.class);
    }

    /**
     * Releases everything bound in the constructor. A subclass that overrides it must call this
     * version. A second call throws IllegalStateException rather than doing nothing.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before the field is cleared, so the nulling below can still reach the
        // activity.
        SleepStatisticActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so the guard above rejects every later call.
        this.target = null;

        // Nulls the fields assigned in the constructor, in the same order. A field added there
        // must also be nulled here, or the activity keeps holding that view after unbind.
        target.mDayTitle = null;
        target.mWeekTitle = null;
        target.mMonthTitle = null;
        target.mSleepDayView = null;
        target.mLeftClickIv = null;
        target.mRightClickIv = null;
        target.mDateTv = null;
        target.mWeekSv = null;
        target.mWeekAvgHourTv = null;
        target.mWeekAvgHourText = null;
        target.mWeekAvgMinTv = null;
        target.mWeekAvgMinText = null;
        target.mWeekDeepPercent = null;
        target.mWeekDeepHourTv = null;
        target.mWeekDeepHourText = null;
        target.mWeekDeepMinTv = null;
        target.mWeekDeepMinText = null;
        target.mWeekLightPercent = null;
        target.mWeekLightHourTv = null;
        target.mWeekLightHourText = null;
        target.mWeekLightMinTv = null;
        target.mWeekLightMinText = null;
        target.mWeekTv0 = null;
        target.mWeekTv1 = null;
        target.mWeekTv2 = null;
        target.mWeekTv3 = null;
        target.mMonthSv = null;
        target.mMonthAvgHourTv = null;
        target.mMonthAvgHourText = null;
        target.mMonthAvgMinTv = null;
        target.mMonthAvgMinText = null;
        target.mMonthDeepPercent = null;
        target.mMonthDeepHourTv = null;
        target.mMonthDeepHourText = null;
        target.mMonthDeepMinTv = null;
        target.mMonthDeepMinText = null;
        target.mMonthLightPercent = null;
        target.mMonthLightHourTv = null;
        target.mMonthLightHourText = null;
        target.mMonthLightMinTv = null;
        target.mMonthLightMinText = null;
        target.mMonthTv0 = null;
        target.mMonthTv1 = null;
        target.mMonthTv2 = null;
        target.mMonthTv3 = null;
        target.mMonthStateInfoLl = null;
        target.mMonthNoneTv = null;
        target.mMonthLightInfo = null;
        target.mMonthDeepInfo = null;
        target.mMonthAvgInfo = null;
        target.mWeekStateInfoLl = null;
        target.mWeekNoneTv = null;
        target.mWeekLightInfo = null;
        target.mWeekDeepInfo = null;
        target.mWeekAvgInfo = null;
        target.mTimeLineLL = null;
        target.mStateInfoCl = null;
        target.mDayPreTv = null;
        target.mDayHourTv = null;
        target.mDayHourText = null;
        target.mDayMinTv = null;
        target.mDayMinText = null;
        target.mDeepHourTv = null;
        target.mDeepHourText = null;
        target.mDeepMinTv = null;
        target.mDeepMinText = null;
        target.mLightHourTv = null;
        target.mLightHourText = null;
        target.mLightMinTv = null;
        target.mLightMinText = null;
        target.mTotalTv = null;
        target.mDeepSleepPercent = null;
        target.mLightSleepPercent = null;
        target.mStartTv = null;
        target.mEndTv = null;
        target.mAssessmentTv = null;
        target.mAssessmentText = null;
        target.mAssessmentLine = null;
        target.mAwakeCl = null;
        target.mAwakeTv = null;
        target.mLightCl = null;
        target.mDeepCl = null;
        target.mDayTotalLl = null;
        target.mDayNoData = null;

        // Setting each listener to null drops the anonymous listener and, with it, the captured
        // reference to the activity. The retained field is then nulled, so this binding no longer
        // holds the view either.
        dayTitleView.setOnClickListener(null);
        dayTitleView = null;
        weekTitleView.setOnClickListener(null);
        weekTitleView = null;
        monthTitleView.setOnClickListener(null);
        monthTitleView = null;
        leftClickView.setOnClickListener(null);
        leftClickView = null;
        rightClickView.setOnClickListener(null);
        rightClickView = null;
    }
}
