/*
 * Shows a sleep statistics screen with three tabs: one day's sleep timeline, four weekly bars and
 * four monthly bars, each filled from ApiClient.sleepApi. The tab clicks set tabMode, and that
 * value decides which offset the arrow buttons move and which header text updateDateText writes.
 * Day results are kept in a map keyed by date string, so revisiting a day skips the request, while
 * the latest week and month lists are held in fields that bar clicks read through selectWeekTab
 * and selectMonthTab. onCreate binds the views, loads today, builds the timeline and bar views,
 * then loads weeks and months. Touching a timeline segment swaps the total-sleep readout for that
 * segment until it is released.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.SleepDayData;
import com.qualazo.qualazo.bean.SleepStateBean;
import com.qualazo.qualazo.bean.SleepUpdateBean;
import com.qualazo.qualazo.bean.SleepWeekBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.SleepAssessUtils;
import com.qualazo.qualazo.utils.DateUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.SleepDayView;
import com.qualazo.qualazo.widget.SleepDayViewGroup;
import com.qualazo.qualazo.widget.SleepWeekView;
import com.qualazo.qualazo.widget.HintDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import common.Logger;
import common.LocaleUtils;

/**
 * 主要负责显示睡眠的统计信息，概览页面
 */

public class SleepStatisticActivity extends BaseActivity implements SleepDayView.OnTouchItemListener {
    /**
     * These views are injected by ButterKnife.bind in onCreate, so none of them can be used before
     * that call; the hour and minute number views below are paired with unit label views that
     * setTime shows and hides together.
     */
    @BindView(R.id.sleep_day_tv)
    TextView mDayTitle;
    @BindView(R.id.sleep_week_tv)
    TextView mWeekTitle;
    @BindView(R.id.sleep_month_tv)
    TextView mMonthTitle;

    @BindView(R.id.sleep_date_tv)
    TextView mDateTv;
    @BindView(R.id.sleep_left_iv)
    ImageView mLeftClickIv;
    @BindView(R.id.sleep_right_iv)
    ImageView mRightClickIv;

    @BindView(R.id.sleep_day_view)
    LinearLayout mSleepDayView;
    @BindView(R.id.sleep_week_sv)
    ScrollView mWeekSv;
    @BindView(R.id.sleep_month_sv)
    ScrollView mMonthSv;

    @BindView(R.id.sleep_item_start_tv)
    TextView mStartTv;
    @BindView(R.id.sleep_item_end_tv)
    TextView mEndTv;

    @BindView(R.id.sleep_day_timeline_ll)
    LinearLayout mTimeLineLL;
    @BindView(R.id.sleep_day_state_info_cl)
    ConstraintLayout mStateInfoCl;
    @BindView(R.id.sleep_day_total_tv)
    TextView mTotalTv;//显示时间--总的
    @BindView(R.id.sleep_day_pre_tv)
    TextView mDayPreTv;
    @BindView(R.id.sleep_day_total_ll)
    LinearLayout mDayTotalLl;
    @BindView(R.id.sleep_day_no_data)
    TextView mDayNoData;
    //小时和分钟
    @BindView(R.id.sleep_day_hour_tv)
    TextView mDayHourTv;
    @BindView(R.id.sleep_day_hour_text)
    TextView mDayHourText;
    @BindView(R.id.sleep_day_min_tv)
    TextView mDayMinTv;
    @BindView(R.id.sleep_day_min_text)
    TextView mDayMinText;

    @BindView(R.id.sleep_day_deep_cl)
    ConstraintLayout mDeepCl;
    @BindView(R.id.sleep_day_light_cl)
    ConstraintLayout mLightCl;
    @BindView(R.id.sleep_day_awake_cl)
    ConstraintLayout mAwakeCl;
    @BindView(R.id.sleep_day_deep_hour_tv)
    TextView mDeepHourTv;
    @BindView(R.id.sleep_day_deep_hour_text)
    TextView mDeepHourText;
    @BindView(R.id.sleep_day_deep_min_tv)
    TextView mDeepMinTv;
    @BindView(R.id.sleep_day_deep_min_text)
    TextView mDeepMinText;
    @BindView(R.id.day_deep_sleep_tv)
    TextView mDeepSleepPercent;
    @BindView(R.id.sleep_day_light_hour_tv)
    TextView mLightHourTv;
    @BindView(R.id.sleep_day_light_hour_text)
    TextView mLightHourText;
    @BindView(R.id.sleep_day_light_min_tv)
    TextView mLightMinTv;
    @BindView(R.id.sleep_day_light_min_text)
    TextView mLightMinText;
    @BindView(R.id.day_light_sleep_tv)
    TextView mLightSleepPercent;
    @BindView(R.id.sleep_day_awake_tv)
    TextView mAwakeTv;
    @BindView(R.id.sleep_assessment_line)
    View mAssessmentLine;
    @BindView(R.id.sleep_assessment_text)
    TextView mAssessmentText;
    @BindView(R.id.sleep_assessment_tv)
    TextView mAssessmentTv;

    //每周
    @BindView(R.id.sleep_week_state_info)
    LinearLayout mWeekStateInfoLl;
    @BindView(R.id.sleep_week_0_tv)
    TextView mWeekTv0;
    @BindView(R.id.sleep_week_1_tv)
    TextView mWeekTv1;
    @BindView(R.id.sleep_week_2_tv)
    TextView mWeekTv2;
    @BindView(R.id.sleep_week_3_tv)
    TextView mWeekTv3;

    @BindView(R.id.sleep_week_none_tv)
    TextView mWeekNoneTv;

    @BindView(R.id.sleep_week_deep_info_cl)
    ConstraintLayout mWeekDeepInfo;
    @BindView(R.id.sleep_week_light_info_cl)
    ConstraintLayout mWeekLightInfo;
    @BindView(R.id.sleep_week_avg_info_ll)
    LinearLayout mWeekAvgInfo;
    @BindView(R.id.sleep_week_deep_hour_tv)
    TextView mWeekDeepHourTv;
    @BindView(R.id.sleep_week_deep_hour_text)
    TextView mWeekDeepHourText;
    @BindView(R.id.sleep_week_deep_min_tv)
    TextView mWeekDeepMinTv;
    @BindView(R.id.sleep_week_deep_min_text)
    TextView mWeekDeepMinText;
    @BindView(R.id.sleep_week_deep_percent)
    TextView mWeekDeepPercent;
    @BindView(R.id.sleep_week_light_hour_tv)
    TextView mWeekLightHourTv;
    @BindView(R.id.sleep_week_light_hour_text)
    TextView mWeekLightHourText;
    @BindView(R.id.sleep_week_light_min_tv)
    TextView mWeekLightMinTv;
    @BindView(R.id.sleep_week_light_min_text)
    TextView mWeekLightMinText;
    @BindView(R.id.sleep_week_light_percent)
    TextView mWeekLightPercent;
    @BindView(R.id.sleep_week_avg_hour_tv)
    TextView mWeekAvgHourTv;
    @BindView(R.id.sleep_week_avg_hour_text)
    TextView mWeekAvgHourText;
    @BindView(R.id.sleep_week_avg_min_tv)
    TextView mWeekAvgMinTv;
    @BindView(R.id.sleep_week_avg_min_text)
    TextView mWeekAvgMinText;

    //每月
    @BindView(R.id.sleep_month_state_info)
    LinearLayout mMonthStateInfoLl;
    @BindView(R.id.sleep_month_0_tv)
    TextView mMonthTv0;
    @BindView(R.id.sleep_month_1_tv)
    TextView mMonthTv1;
    @BindView(R.id.sleep_month_2_tv)
    TextView mMonthTv2;
    @BindView(R.id.sleep_month_3_tv)
    TextView mMonthTv3;

    @BindView(R.id.sleep_month_none_tv)
    TextView mMonthNoneTv;

    @BindView(R.id.sleep_month_deep_info_cl)
    ConstraintLayout mMonthDeepInfo;
    @BindView(R.id.sleep_month_light_info_cl)
    ConstraintLayout mMonthLightInfo;
    @BindView(R.id.sleep_month_avg_info_ll)
    LinearLayout mMonthAvgInfo;
    @BindView(R.id.sleep_month_deep_hour_tv)
    TextView mMonthDeepHourTv;
    @BindView(R.id.sleep_month_deep_hour_text)
    TextView mMonthDeepHourText;
    @BindView(R.id.sleep_month_deep_min_tv)
    TextView mMonthDeepMinTv;
    @BindView(R.id.sleep_month_deep_min_text)
    TextView mMonthDeepMinText;
    @BindView(R.id.sleep_month_deep_percent)
    TextView mMonthDeepPercent;
    @BindView(R.id.sleep_month_light_hour_tv)
    TextView mMonthLightHourTv;
    @BindView(R.id.sleep_month_light_hour_text)
    TextView mMonthLightHourText;
    @BindView(R.id.sleep_month_light_min_tv)
    TextView mMonthLightMinTv;
    @BindView(R.id.sleep_month_light_min_text)
    TextView mMonthLightMinText;
    @BindView(R.id.sleep_month_light_percent)
    TextView mMonthLightPercent;
    @BindView(R.id.sleep_month_avg_hour_tv)
    TextView mMonthAvgHourTv;
    @BindView(R.id.sleep_month_avg_hour_text)
    TextView mMonthAvgHourText;
    @BindView(R.id.sleep_month_avg_min_tv)
    TextView mMonthAvgMinTv;
    @BindView(R.id.sleep_month_avg_min_text)
    TextView mMonthAvgMinText;


    /**
     * Width WRAP_CONTENT and height MATCH_PARENT params that initTimeLine creates and bindDayStats
     * reuses for every SleepDayView it adds to dayViewGroup.
     */
    private LinearLayout.LayoutParams itemParams;
    /**
     * Holds the day's segment views on top of the grid lines; bindDayStats empties and refills it
     * on each bind.
     */
    private SleepDayViewGroup dayViewGroup;
    /**
     * Four weekly bars, index 0 being the oldest week on the page and index 3 the newest, matching
     * the order of labels mWeekTv0 to mWeekTv3 and of weekBeans.
     */
    private SleepWeekView weekView0;
    private SleepWeekView weekView1;
    private SleepWeekView weekView2;
    private SleepWeekView weekView3;
    /**
     * Monthly bars in the same oldest-to-newest order, fed from monthBeans and labelled by
     * mMonthTv0 to mMonthTv3.
     */
    private SleepWeekView monthView0;
    private SleepWeekView monthView1;
    private SleepWeekView monthView2;
    private SleepWeekView monthView3;
    /**
     * Static and shared by every instance; it turns an instant into the yyyy-MM-dd string used as
     * the dayCache key, and also parses the month start date in loadMonth.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 0 is the day tab, 1 the week tab and 2 the month tab; goPrevious, goNext, updateDateText and
     * updateTabStyles all branch on it.
     */
    private int tabMode = 0;
    /**
     * Largest average sleep seen in loaded week data, passed to every week bar so the four bars
     * share one height scale.
     */
    private int maxWeekSleep;
    private int maxMonthSleep;
    /**
     * Offsets are zero or negative: 0 is today or the current page. dayOffset counts days, while
     * weekOffset and monthOffset move in steps of four because each page shows four bars.
     */
    private int dayOffset = 0;
    private int weekOffset = 0;
    private int monthOffset = 0;
    /**
     * The product is computed in int and then widened; 604,800,000 for a week and 86,400,000 for a
     * day both fit below the int limit, so no overflow occurs.
     */
    private long weekMillis = 24 * 60 * 60 * 1000 * 7;
    private long dayMillis = 24 * 60 * 60 * 1000;

    private SleepDayData dayData;
    private ArrayList<SleepWeekBean> weekBeans;
    private ArrayList<SleepWeekBean> monthBeans;

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    private static String hintShownKey = "IS_SLEEP_HINT_SHOW";

    private HintDialog hintDialog;
    /**
     * Kept so updateDateText can put the day header back when the user returns to the day tab from
     * the week or month tab.
     */
    private String dayDateText;
    private String rangeText;
    /**
     * Caches successful day responses by yyyy-MM-dd key so paging back to an already loaded day
     * renders without a request.
     */
    private HashMap<String, SleepDayData> dayCache;
    private ConstraintLayout.LayoutParams groupParams;

    /**
     * Moves one step into the past on the current tab: one day, or a page of four weeks or four
     * months.
     */
    private void goPrevious() {
        if (tabMode == 0) {
            // dayOffset only goes down here and goNext stops it at 0, so it stays at or below
            // zero; the right arrow icon is then picked from the new value.
            dayOffset = dayOffset - 1;
            if (dayOffset == 0) {
                mRightClickIv.setImageResource(R.drawable.sleep_right_disable);
            } else {
                mRightClickIv.setImageResource(R.drawable.sleep_right_enable);
            }
            // The target instant is now plus a signed number of days; dayOffset is int but
            // dayMillis is long, so the product is computed in long.
            loadDay(System.currentTimeMillis() + dayOffset * dayMillis);
        } else if (tabMode == 1) {
            // Stepping by four keeps pages from overlapping: from weekOffset 0 the bars cover
            // weeks 0 to -3, and after this line they cover -4 to -7.
            weekOffset = weekOffset - 4;
            updateDateText();
            loadWeek();
        } else if (tabMode == 2) {
            monthOffset = monthOffset - 4;
            updateDateText();
            loadMonth();
        }
    }

    /**
     * Moves one step toward the present but never past the current day, week page or month page.
     */
    private void goNext() {
        if (tabMode == 0) {
            // At dayOffset 0 today is already shown, so the click does nothing.
            if (dayOffset != 0) {
                dayOffset = dayOffset + 1;
                if (dayOffset == 0) {
                    mRightClickIv.setImageResource(R.drawable.sleep_right_disable);
                } else {
                    mRightClickIv.setImageResource(R.drawable.sleep_right_enable);
                }
                loadDay(System.currentTimeMillis() + dayOffset * dayMillis);
            }
        } else if (tabMode == 1) {
            // Only offsets of -4 or lower can advance; offsets stay multiples of four, so -4
            // returns to 0 and the right arrow is then disabled by updateDateText.
            if (weekOffset < -3) {
                weekOffset = weekOffset + 4;
                updateDateText();
                loadWeek();
            }
        } else if (tabMode == 2) {
            if (monthOffset < -3) {
                monthOffset = monthOffset + 4;
                updateDateText();
                loadMonth();
            }
        }
    }

    /**
     * Writes the header date for the active tab and sets the right arrow icon to disabled when no
     * newer page or day exists.
     */
    private void updateDateText() {
        switch (tabMode) {
            case 0:
                if (dayOffset == 0) {
                    mRightClickIv.setImageResource(R.drawable.sleep_right_disable);
                } else {
                    mRightClickIv.setImageResource(R.drawable.sleep_right_enable);
                }
                mDateTv.setText(dayDateText);
                break;
            case 1:
                // Header shows the range for the newest week on the page, from
                // DateUtils.startOfWeekFirstDay to DateUtils.startOfWeek of that instant,
                // formatted per the Chinese or non-Chinese locale.
                long sleepTime = weekMillis * weekOffset + System.currentTimeMillis();
                rangeText = AppUtils.formatDateString(DateUtils.formatDay(DateUtils.startOfWeekFirstDay(sleepTime)), LocaleUtils.isChinese(this)) + " - " + AppUtils.formatDateString(DateUtils.formatDay(DateUtils.startOfWeek(sleepTime)), LocaleUtils.isChinese(this));
                mDateTv.setText(rangeText);
                // Since offsets move in steps of four, a value of -3 or higher here means offset
                // 0, the current page.
                if (weekOffset >= -3) {
                    mRightClickIv.setImageResource(R.drawable.sleep_right_disable);
                } else {
                    mRightClickIv.setImageResource(R.drawable.sleep_right_enable);
                }
                break;
            case 2:
                mDateTv.setText(getYearMonthLabel(monthOffset));
                if (monthOffset >= -3) {
                    mRightClickIv.setImageResource(R.drawable.sleep_right_disable);
                } else {
                    mRightClickIv.setImageResource(R.drawable.sleep_right_enable);
                }
                break;
        }
    }

    /**
     * Shows the day containing sleepTime, first from dayCache and otherwise from the server; the
     * header date is set before any data arrives.
     */
    private void loadDay(final long sleepTime) {
        dayDateText = AppUtils.formatDateString(DateUtils.formatDay(sleepTime), LocaleUtils.isChinese(this));
        mDateTv.setText(dayDateText);
        // The key is the yyyy-MM-dd form of the requested instant; a hit binds the stored data at
        // once and skips the request.
        if (dayCache.get(dateFormat.format(new Date(sleepTime))) != null) {
            dayData = dayCache.get(dateFormat.format(new Date(sleepTime)));
            bindDayStats(dayData);
            return;
        }

        // The API takes the instant in seconds, hence the division by 1000; the result is
        // delivered to the observer below.
        ApiClient.sleepApi.getDaySleep(sleepTime / 1000, "my", "").compose(ApiClient.applySchedulers()).subscribe(new rx.Observer<HttpBaseBean<SleepDayData>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpBaseBean<SleepDayData> bean) {
                // Only errorCode 0 updates dayData, the cache and the panel; other codes and
                // onError leave them unchanged.
                if (bean.getErrorCode() == 0) {
                    dayData = bean.getData();
                    // Only successful responses are cached, so a day that failed is requested
                    // again the next time it is shown.
                    dayCache.put(dateFormat.format(new Date(sleepTime)), dayData);
                    bindDayStats(dayData);
                }
            }
        });
    }

    /**
     * Maps the numeric assessment from SleepAssessUtils.getAssessment to one of five text
     * resources; any other value leaves the empty string.
     */
    private String getStatement(int num, ArrayList<SleepUpdateBean> qualityList, int awake, int start_time) {
        String str = "";
        switch (SleepAssessUtils.getAssessment(num, qualityList, awake, start_time)) {
            case 1://材料1
                str = getString(R.string.sleep_assessment1);
                break;
            case 2://材料2
                str = getString(R.string.sleep_assessment2);
                break;
            case 3://材料3
                str = getString(R.string.sleep_assessment3);
                break;
            case 4://材料4
                str = getString(R.string.sleep_assessment4);
                break;
            case 5://材料5
                str = getString(R.string.sleep_assessment5);
                break;
        }
        return str;
    }

    /**
     * Builds the timeline edge label month/day plus a fixed 20:00 second line; Calendar.MONTH is
     * zero based, hence the +1. bindDayStats uses index dayOffset - 1 for the start and dayOffset
     * for the end, so for day D the labels read D-1 and D.
     */
    private String getDayLabel(int index) {
        Calendar calendar = Calendar.getInstance();
        long time = System.currentTimeMillis() + index * dayMillis;
        calendar.setTime(new Date(time));
        return (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH) + "\n20:00";
    }

    /**
     * Labels the four week bars for the current page and requests their averages.
     */
    private void loadWeek() {
        // Instant inside the newest week on the page; with weekOffset -4 it lies four weeks back,
        // and bars 0 to 3 get labels for seven, six, five and four weeks back.
        long sleepTime = weekMillis * weekOffset + System.currentTimeMillis();
        setWeekLabel(mWeekTv0, sleepTime - weekMillis * 3);
        setWeekLabel(mWeekTv1, sleepTime - weekMillis * 2);
        setWeekLabel(mWeekTv2, sleepTime - weekMillis * 1);
        setWeekLabel(mWeekTv3, sleepTime);
        Logger.log("aab sleepTime DateUtil.getWeekStart(targetMillions) = " + DateUtils.formatDateTime(DateUtils.startOfWeekFirstDay(sleepTime)));

        // The range is sent in seconds, from startOfWeekFirstDay of the oldest week to startOfWeek
        // of the newest instant.
        ApiClient.sleepApi.getWeekSleep("week", DateUtils.startOfWeekFirstDay(sleepTime) / 1000, DateUtils.startOfWeek(sleepTime) / 1000)
                .compose(ApiClient.applySchedulers()).subscribe(new rx.Observer<HttpBaseBean<List<SleepWeekBean>>>() {
            @Override
            public void onCompleted() {
            }

            // A failed request shows the empty-state text and hides the bars and summary panels.
            @Override
            public void onError(Throwable e) {
                mWeekNoneTv.setVisibility(View.VISIBLE);
                mWeekStateInfoLl.setVisibility(View.GONE);
                mWeekLightInfo.setVisibility(View.INVISIBLE);
                mWeekDeepInfo.setVisibility(View.INVISIBLE);
                mWeekAvgInfo.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onNext(HttpBaseBean<List<SleepWeekBean>> bean) {
                // Non-zero error codes leave the week panel exactly as it was.
                if (bean.getErrorCode() == 0) {
                    weekBeans = (ArrayList<SleepWeekBean>) bean.getData();
                    if (weekBeans != null && weekBeans.size() > 0) {
                        for (SleepWeekBean weekBean : weekBeans) {
                            // Folds each bean's average into the field with Math.max, so the scale
                            // is at least as large as every average in this response.
                            maxWeekSleep = Math.max(maxWeekSleep, weekBean.getAverage_sleep());
                        }
                        // Bean i feeds bar i with light and deep minutes, scaled against
                        // maxWeekSleep.
                        weekView0.setSleepData(weekBeans.get(0).getAverage_light_sleep(), weekBeans.get(0).getAverage_deep_sleep(), maxWeekSleep);
                        weekView1.setSleepData(weekBeans.get(1).getAverage_light_sleep(), weekBeans.get(1).getAverage_deep_sleep(), maxWeekSleep);
                        weekView2.setSleepData(weekBeans.get(2).getAverage_light_sleep(), weekBeans.get(2).getAverage_deep_sleep(), maxWeekSleep);
                        weekView3.setSleepData(weekBeans.get(3).getAverage_light_sleep(), weekBeans.get(3).getAverage_deep_sleep(), maxWeekSleep);

                        // Selecting the newest bar fills the average, deep and light summaries; it
                        // has to follow the weekBeans assignment because selectWeekTab reads that
                        // list.
                        selectWeekTab(3);

                        mWeekNoneTv.setVisibility(View.GONE);
                        mWeekStateInfoLl.setVisibility(View.VISIBLE);
                        mWeekLightInfo.setVisibility(View.VISIBLE);
                        mWeekDeepInfo.setVisibility(View.VISIBLE);
                        mWeekAvgInfo.setVisibility(View.VISIBLE);
                    } else {
                        mWeekNoneTv.setVisibility(View.VISIBLE);
                        mWeekStateInfoLl.setVisibility(View.GONE);
                        mWeekLightInfo.setVisibility(View.INVISIBLE);
                        mWeekDeepInfo.setVisibility(View.INVISIBLE);
                        mWeekAvgInfo.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Label for a month bar: the current and previous month get fixed strings, every other bar
     * takes a name from the month_names array.
     */
    private String getMonthLabel(int index) {
        Calendar calendar = Calendar.getInstance();
        // The sum can be negative when the bar lies in an earlier year. getMonthIndex wraps it
        // into 0 to 11 before it indexes month_names.
        int month = calendar.get(Calendar.MONTH) + index;
        Logger.log("aab month = " + month);
        if (index == 0) {
            return getString(R.string.sleep_this_month);
        } else if (index == -1) {
            return getString(R.string.sleep_last_month);
        } else {
            Logger.log("aab getMonthIndex(month) = " + getMonthIndex(month));
            return getResources().getStringArray(R.array.month_names)[getMonthIndex(month)];
        }
    }

    /**
     * Wraps a negative month sum into 0 to 11 by adding 12 per step and recursing; -14 becomes -2
     * and then 10. Non-negative input comes back unchanged.
     */
    private int getMonthIndex(int month) {
        if (month >= 0) {
            return month;
        }
        month = month + 12;
        if (month >= 0) {
            return month;
        }
        return getMonthIndex(month);
    }

    /**
     * Labels the four month bars and requests data for the newest month on the page.
     */
    private void loadMonth() {
        mMonthTv0.setText(getMonthLabel(monthOffset - 3));
        mMonthTv1.setText(getMonthLabel(monthOffset - 2));
        mMonthTv2.setText(getMonthLabel(monthOffset - 1));
        mMonthTv3.setText(getMonthLabel(monthOffset));

        // If parsing throws, time stays 0 and the request range is built from startOfMonth and
        // endOfMonth of instant 0.
        long time = 0;
        try {
            time = dateFormat.parse(getMonthStartDate(monthOffset)).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The same endpoint as the week view is used with the "month" type, and the bounds are
        // sent in seconds.
        ApiClient.sleepApi.getWeekSleep("month", DateUtils.startOfMonth(time) / 1000, DateUtils.endOfMonth(time) / 1000).compose(ApiClient.applySchedulers()).subscribe(new rx.Observer<HttpBaseBean<List<SleepWeekBean>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mMonthNoneTv.setVisibility(View.VISIBLE);
                mMonthStateInfoLl.setVisibility(View.GONE);
                mMonthLightInfo.setVisibility(View.INVISIBLE);
                mMonthDeepInfo.setVisibility(View.INVISIBLE);
                mMonthAvgInfo.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onNext(HttpBaseBean<List<SleepWeekBean>> bean) {
                // Non-zero error codes leave the month panel unchanged; a non-empty list fills the
                // four bars the same way the week view does.
                if (bean.getErrorCode() == 0) {
                    monthBeans = (ArrayList<SleepWeekBean>) bean.getData();
                    if (monthBeans != null && monthBeans.size() > 0) {
                        for (SleepWeekBean monthBean : monthBeans) {
                            maxMonthSleep = Math.max(maxMonthSleep, monthBean.getAverage_sleep());
                        }
                        monthView0.setSleepData(monthBeans.get(0).getAverage_light_sleep(), monthBeans.get(0).getAverage_deep_sleep(), maxMonthSleep);
                        monthView1.setSleepData(monthBeans.get(1).getAverage_light_sleep(), monthBeans.get(1).getAverage_deep_sleep(), maxMonthSleep);
                        monthView2.setSleepData(monthBeans.get(2).getAverage_light_sleep(), monthBeans.get(2).getAverage_deep_sleep(), maxMonthSleep);
                        monthView3.setSleepData(monthBeans.get(3).getAverage_light_sleep(), monthBeans.get(3).getAverage_deep_sleep(), maxMonthSleep);
                        // Defaults the selection to the newest month bar, which fills the summary
                        // panels from monthBeans.
                        selectMonthTab(3);

                        mMonthNoneTv.setVisibility(View.GONE);
                        mMonthStateInfoLl.setVisibility(View.VISIBLE);
                        mMonthLightInfo.setVisibility(View.VISIBLE);
                        mMonthDeepInfo.setVisibility(View.VISIBLE);
                        mMonthAvgInfo.setVisibility(View.VISIBLE);
                    } else {
                        mMonthNoneTv.setVisibility(View.VISIBLE);
                        mMonthStateInfoLl.setVisibility(View.GONE);
                        mMonthLightInfo.setVisibility(View.INVISIBLE);
                        mMonthDeepInfo.setVisibility(View.INVISIBLE);
                        mMonthAvgInfo.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Names the week containing millis relative to today by comparing the week-start strings from
     * DateUtils.formatWeekStartFull.
     */
    private void setWeekLabel(TextView textView, long millis) {
        long current = System.currentTimeMillis();
        // Equal strings mean millis falls in the current week; the next branch checks against now
        // minus seven days for the previous week.
        if (TextUtils.equals(DateUtils.formatWeekStartFull(millis), DateUtils.formatWeekStartFull(current))) {
            textView.setText(R.string.sleep_this_week);
        } else if (TextUtils.equals(DateUtils.formatWeekStartFull(millis), DateUtils.formatWeekStartFull(current - weekMillis))) {
            textView.setText(R.string.sleep_last_week);
        } else {
            // Older weeks get a two-line range built from two DateUtils week-start formats.
            textView.setText(DateUtils.formatWeekStartAlt(millis) + "-\n " + DateUtils.formatWeekStart(millis));
        }
    }

    /**
     * Builds the background grid for the day timeline and attaches dayViewGroup over it;
     * bindDayStats needs dayViewGroup and itemParams from here.
     */
    private void initTimeLine() {
        dayViewGroup = new SleepDayViewGroup(this);
        groupParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(this, 1), ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        vParams.weight = 1;
        // Each pass adds a 1 dp gray line and a weight-1 spacer; with the closing line after the
        // loop this gives 13 lines framing 12 equal columns.
        for (int i = 0; i < 12; i++) {
            View line0 = new View(this);
            line0.setBackgroundColor(getResources().getColor(R.color.text_color_gray_ee));
            mTimeLineLL.addView(line0, lineParams);
            View v = new View(this);
            mTimeLineLL.addView(v, vParams);
        }
        View line0 = new View(this);
        line0.setBackgroundColor(getResources().getColor(R.color.text_color_gray_ee));
        mTimeLineLL.addView(line0, lineParams);
        // dayViewGroup fills the whole state area, so the segment views sit on top of the grid
        // lines.
        mStateInfoCl.addView(dayViewGroup, groupParams);
    }

    /**
     * Lays out four 43 dp bars aligned to the bottom with weight-1 spacers between them, so the
     * spare width is split into three equal gaps.
     */
    private void initWeekViews() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(this, 43), ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM;
        LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        vParams.weight = 1;
        weekView0 = new SleepWeekView(this);
        mWeekStateInfoLl.addView(weekView0, params);
        View v = new View(this);
        mWeekStateInfoLl.addView(v, vParams);
        weekView1 = new SleepWeekView(this);
        mWeekStateInfoLl.addView(weekView1, params);
        View v1 = new View(this);
        mWeekStateInfoLl.addView(v1, vParams);
        weekView2 = new SleepWeekView(this);
        mWeekStateInfoLl.addView(weekView2, params);
        View v2 = new View(this);
        mWeekStateInfoLl.addView(v2, vParams);
        weekView3 = new SleepWeekView(this);
        mWeekStateInfoLl.addView(weekView3, params);

        // Each bar click selects its bar and shows that week's date range; bar i lies 3 - i weeks
        // before the newest week on the page.
        weekView0.setOnClickListener(v3 -> {
            selectWeekTab(0);
            long sleepTime = weekMillis * weekOffset - weekMillis * 3 + System.currentTimeMillis();
            rangeText = AppUtils.formatDateString(DateUtils.formatDay(DateUtils.startOfWeekFirstDay(sleepTime)), LocaleUtils.isChinese(this)) + " - " + AppUtils.formatDateString(DateUtils.formatDay(DateUtils.startOfWeek(sleepTime)), LocaleUtils.isChinese(this));
            mDateTv.setText(rangeText);
        });
        weekView1.setOnClickListener(v4 -> {
            selectWeekTab(1);
            long sleepTime = weekMillis * weekOffset - weekMillis * 2 + System.currentTimeMillis();
            rangeText = AppUtils.formatDateString(DateUtils.formatDay(DateUtils.startOfWeekFirstDay(sleepTime)), LocaleUtils.isChinese(this)) + " - " + AppUtils.formatDateString(DateUtils.formatDay(DateUtils.startOfWeek(sleepTime)), LocaleUtils.isChinese(this));
            mDateTv.setText(rangeText);
        });
        weekView2.setOnClickListener(v5 -> {
            long sleepTime = weekMillis * weekOffset - weekMillis + System.currentTimeMillis();
            rangeText = AppUtils.formatDateString(DateUtils.formatDay(DateUtils.startOfWeekFirstDay(sleepTime)), LocaleUtils.isChinese(this)) + " - " + AppUtils.formatDateString(DateUtils.formatDay(DateUtils.startOfWeek(sleepTime)), LocaleUtils.isChinese(this));
            mDateTv.setText(rangeText);
            selectWeekTab(2);
        });
        weekView3.setOnClickListener(v6 -> {
            long sleepTime = weekMillis * weekOffset + System.currentTimeMillis();
            rangeText = AppUtils.formatDateString(DateUtils.formatDay(DateUtils.startOfWeekFirstDay(sleepTime)), LocaleUtils.isChinese(this)) + " - " + AppUtils.formatDateString(DateUtils.formatDay(DateUtils.startOfWeek(sleepTime)), LocaleUtils.isChinese(this));
            mDateTv.setText(rangeText);
            selectWeekTab(3);
        });
    }

    /**
     * Same layout as the week bars; clicks select the month bar and write its year and month into
     * the header.
     */
    private void initMonthViews() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(this, 43), ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM;
        LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        vParams.weight = 1;
        monthView0 = new SleepWeekView(this);
        mMonthStateInfoLl.addView(monthView0, params);
        View v = new View(this);
        mMonthStateInfoLl.addView(v, vParams);
        monthView1 = new SleepWeekView(this);
        mMonthStateInfoLl.addView(monthView1, params);
        View v1 = new View(this);
        mMonthStateInfoLl.addView(v1, vParams);
        monthView2 = new SleepWeekView(this);
        mMonthStateInfoLl.addView(monthView2, params);
        View v2 = new View(this);
        mMonthStateInfoLl.addView(v2, vParams);
        monthView3 = new SleepWeekView(this);
        mMonthStateInfoLl.addView(monthView3, params);

        monthView0.setOnClickListener(v3 -> {
            selectMonthTab(0);
            mDateTv.setText(getYearMonthLabel(monthOffset - 3));
        });

        monthView1.setOnClickListener(v4 -> {
            selectMonthTab(1);
            mDateTv.setText(getYearMonthLabel(monthOffset - 2));
        });

        monthView2.setOnClickListener(v5 -> {
            selectMonthTab(2);
            mDateTv.setText(getYearMonthLabel(monthOffset - 1));
        });

        monthView3.setOnClickListener(v6 -> {
            selectMonthTab(3);
            mDateTv.setText(getYearMonthLabel(monthOffset));
        });
    }

    /**
     * Returns the year and one-based month index months from now, in a Chinese or numeric form
     * depending on locale.
     */
    private String getYearMonthLabel(int index) {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        // diff is the zero-based target month; a negative value means an earlier year and is
        // handed to getWrappedYearMonthLabel.
        int diff = month + index;
        if (diff >= 0) {
            if (LocaleUtils.isChinese(this)) {
                return year + "年" + (diff + 1) + "月";
            } else {
                return year + "-" + (diff + 1);
            }
        }
        return getWrappedYearMonthLabel(diff, year);
    }

    /**
     * Adds 12 months and subtracts a year per call until diff is non-negative; in January, index
     * -13 gives diff -13, then -1 in year-1, then 11 in year-2, shown as month 12.
     */
    private String getWrappedYearMonthLabel(int diff, int year) {
        diff = diff + 12;
        year = year - 1;
        if (diff >= 0) {
            if (LocaleUtils.isChinese(this)) {
                return year + "年" + (diff + 1) + "月";
            } else {
                return year + "-" + (diff + 1);
            }
        }
        return getWrappedYearMonthLabel(diff, year);
    }

    /**
     * Returns a date string for the first of the target month. A negative diff is moved back into
     * an earlier year. In March (MONTH 2), index -3 gives diff -1, which becomes month 12 of the
     * previous year.
     */
    private String getMonthStartDate(int index) {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        int diff = month + index;
        if (diff >= 0) {
            return year + "-" + (diff + 1) + "- 01";
        } else {
            // Computes how many years back the month lies, that is ceil(-diff / 12); in January
            // index -13 gives diff -13, years 2, and month -13 + 24 + 1 = 12.
            int years = (-diff + 11) / 12;
            return (year - years) + "-" + (diff + 12 * years + 1) + "- 01";
        }
    }

    /**
     * Selected tab look: main color, selected background, 17 sp text and fake bold, against 15 sp
     * and no bold in setTabUnselected.
     */
    private void setTabSelected(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.color_main));
        textView.setBackground(getResources().getDrawable(R.drawable.shape_sleep_top_select_bg));
        textView.setTextSize(17);
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
    }

    private void setTabUnselected(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.text_color_gray_7a));
        textView.setBackground(getResources().getDrawable(R.drawable.shape_sleep_top_unselect_bg));
        textView.setTextSize(15);
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(false);
    }

    /**
     * Marks the active tab and shows exactly one of the day, week and month panels.
     */
    private void updateTabStyles() {
        switch (tabMode) {
            case 0:
                setTabSelected(mDayTitle);
                mSleepDayView.setVisibility(View.VISIBLE);

                setTabUnselected(mWeekTitle);
                mWeekSv.setVisibility(View.GONE);

                setTabUnselected(mMonthTitle);
                mMonthSv.setVisibility(View.GONE);

                break;
            case 1:
                setTabUnselected(mDayTitle);
                mSleepDayView.setVisibility(View.GONE);

                setTabSelected(mWeekTitle);
                mWeekSv.setVisibility(View.VISIBLE);

                setTabUnselected(mMonthTitle);
                mMonthSv.setVisibility(View.GONE);
                break;
            case 2:
                setTabUnselected(mDayTitle);
                mSleepDayView.setVisibility(View.GONE);

                setTabUnselected(mWeekTitle);
                mWeekSv.setVisibility(View.GONE);

                setTabSelected(mMonthTitle);
                mMonthSv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Highlights week bar i and fills the average, deep and light summaries from weekBeans.get(i).
     */
    private void selectWeekTab(int i) {
        // Clicks that arrive before any week data is stored are ignored; afterwards i from 0 to 3
        // indexes the list in bar order.
        if (weekBeans == null) {
            return;
        }
        switch (i) {
            case 0:
                weekView0.setSelected(true);
                weekView1.setSelected(false);
                weekView2.setSelected(false);
                weekView3.setSelected(false);
                break;
            case 1:
                weekView0.setSelected(false);
                weekView1.setSelected(true);
                weekView2.setSelected(false);
                weekView3.setSelected(false);
                break;
            case 2:
                weekView0.setSelected(false);
                weekView1.setSelected(false);
                weekView2.setSelected(true);
                weekView3.setSelected(false);
                break;
            case 3:
                weekView0.setSelected(false);
                weekView1.setSelected(false);
                weekView2.setSelected(false);
                weekView3.setSelected(true);
                break;
        }
        // Average, deep and light minutes go through setTime, which splits them into hours and
        // minutes; the percentage strings are shown as returned.
        setTime(weekBeans.get(i).getAverage_sleep(), mWeekAvgHourTv, mWeekAvgHourText, mWeekAvgMinTv, mWeekAvgMinText);
        mWeekDeepPercent.setText(weekBeans.get(i).getAverage_deep_sleep_percentage());
        setTime(weekBeans.get(i).getAverage_deep_sleep(), mWeekDeepHourTv, mWeekDeepHourText, mWeekDeepMinTv, mWeekDeepMinText);
        mWeekLightPercent.setText(weekBeans.get(i).getAverage_light_sleep_percentage());
        setTime(weekBeans.get(i).getAverage_light_sleep(), mWeekLightHourTv, mWeekLightHourText, mWeekLightMinTv, mWeekLightMinText);
    }

    /**
     * Month counterpart of selectWeekTab, reading monthBeans and the month summary views.
     */
    private void selectMonthTab(int i) {
        if (monthBeans == null) {
            return;
        }
        switch (i) {
            case 0:
                monthView0.setSelected(true);
                monthView1.setSelected(false);
                monthView2.setSelected(false);
                monthView3.setSelected(false);
                break;
            case 1:
                monthView0.setSelected(false);
                monthView1.setSelected(true);
                monthView2.setSelected(false);
                monthView3.setSelected(false);
                break;
            case 2:
                monthView0.setSelected(false);
                monthView1.setSelected(false);
                monthView2.setSelected(true);
                monthView3.setSelected(false);
                break;
            case 3:
                monthView0.setSelected(false);
                monthView1.setSelected(false);
                monthView2.setSelected(false);
                monthView3.setSelected(true);
                break;
        }

        setTime(monthBeans.get(i).getAverage_sleep(), mMonthAvgHourTv, mMonthAvgHourText, mMonthAvgMinTv, mMonthAvgMinText);
        mMonthDeepPercent.setText(monthBeans.get(i).getAverage_deep_sleep_percentage());
        setTime(monthBeans.get(i).getAverage_deep_sleep(), mMonthDeepHourTv, mMonthDeepHourText, mMonthDeepMinTv, mMonthDeepMinText);
        mMonthLightPercent.setText(monthBeans.get(i).getAverage_light_sleep_percentage());
        setTime(monthBeans.get(i).getAverage_light_sleep(), mMonthLightHourTv, mMonthLightHourText, mMonthLightMinTv, mMonthLightMinText);
    }

    /**
     * Shows a minute count as hours and minutes, hiding any part that is zero: 45 shows only 45
     * min, 120 shows only 2 h, and 135 shows 2 h 15 min.
     */
    private void setTime(int min, TextView hourTv, TextView hourTextTv, TextView minTv, TextView minTextTv) {
        int hour = min / 60;
        int minute = min % 60;
        // Zero minutes in total also lands here and shows 0 in the minute view.
        if (hour == 0) {
            hourTv.setVisibility(View.GONE);
            hourTextTv.setVisibility(View.GONE);
            minTv.setVisibility(View.VISIBLE);
            minTextTv.setVisibility(View.VISIBLE);
            minTv.setText(minute + "");
        } else if (minute == 0) {
            hourTv.setVisibility(View.VISIBLE);
            hourTextTv.setVisibility(View.VISIBLE);
            minTv.setVisibility(View.GONE);
            minTextTv.setVisibility(View.GONE);
            hourTv.setText(hour + "");
        } else {
            hourTv.setText(hour + "");
            minTv.setText(minute + "");
            hourTv.setVisibility(View.VISIBLE);
            hourTextTv.setVisibility(View.VISIBLE);
            minTv.setVisibility(View.VISIBLE);
            minTextTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the day tab from one day's data: totals and percentages, timeline edge labels, one
     * segment view per sleep record, awake count and assessment text.
     */
    private void bindDayStats(SleepDayData data) {
        setTime(data.getDay_total_sleep(), mDayHourTv, mDayHourText, mDayMinTv, mDayMinText);
        setTime(data.getDeep_sleep(), mDeepHourTv, mDeepHourText, mDeepMinTv, mDeepMinText);
        setTime(data.getLight_sleep(), mLightHourTv, mLightHourText, mLightMinTv, mLightMinText);
        mTotalTv.setText(data.getDay_time_sleep());
        mDeepSleepPercent.setText(data.getDeep_sleep_percentage());
        mLightSleepPercent.setText(data.getLight_sleep_percentage());

        // Edge labels use the same offsets as the filter below, so the timeline runs from the
        // previous day's label to this day's label.
        mStartTv.setText(getDayLabel(dayOffset - 1));
        mEndTv.setText(getDayLabel(dayOffset));

        // Clears the previous day's segments so bars from another date never remain; this happens
        // even when the new day has no records.
        dayViewGroup.removeAllViewsInLayout();

        //清醒次数
        int awakeCount;
        // Missing or empty lists skip to the branch that shows the no-data text.
        ArrayList<SleepUpdateBean> qualityList = data.getList();
        if (qualityList != null && qualityList.size() > 0) {
            // The list is narrowed with SleepAssessUtils.filterByDay before awake counting,
            // drawing and assessment, so all three see the same records.
            qualityList = SleepAssessUtils.filterByDay(dayOffset - 1, qualityList);

            awakeCount = SleepAssessUtils.countAwake(qualityList);//清醒次数
            // Each record becomes a SleepDayView built from its status and duration; the activity
            // listens for touches so onTouchItem can show that segment.
            for (int i = 0; i < qualityList.size(); i++) {
                SleepDayView dayView = new SleepDayView(this);
                dayView.setSleepData(qualityList.get(i).getStatus(), qualityList.get(i).getContinuity_time(), qualityList.get(i));
                dayView.setOnTouchItemListener(this);
                dayViewGroup.addView(dayView, itemParams);
            }

            // The fourth argument passed to the assessment is the day's total sleep minutes.
            mAssessmentTv.setText(getStatement(dayOffset - 1, qualityList, awakeCount, data.getDay_total_sleep()));//评估
            mAwakeTv.setText(awakeCount + "");
            mDayTotalLl.setVisibility(View.VISIBLE);
            mTotalTv.setVisibility(View.VISIBLE);
            mDayNoData.setVisibility(View.GONE);
            mDeepCl.setVisibility(View.VISIBLE);
            mLightCl.setVisibility(View.VISIBLE);
            mAwakeCl.setVisibility(View.VISIBLE);
            mAssessmentLine.setVisibility(View.VISIBLE);
            mAssessmentText.setVisibility(View.VISIBLE);
            mAssessmentTv.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE keeps the total block's space in the layout, while the detail blocks below
            // are removed with GONE.
            mDayTotalLl.setVisibility(View.INVISIBLE);
            mTotalTv.setVisibility(View.INVISIBLE);
            mDayNoData.setVisibility(View.VISIBLE);
            mDeepCl.setVisibility(View.GONE);
            mLightCl.setVisibility(View.GONE);
            mAwakeCl.setVisibility(View.GONE);
            mAssessmentLine.setVisibility(View.GONE);
            mAssessmentText.setVisibility(View.GONE);
            mAssessmentTv.setVisibility(View.GONE);
        }

    }

    /**
     * Tab clicks only restyle and rewrite the header; they show data already loaded by onCreate or
     * by the arrows, without a new request.
     */
    @OnClick(
            {R.id.sleep_day_tv, R.id.sleep_month_tv, R.id.sleep_week_tv, R.id.sleep_right_iv, R.id.sleep_left_iv,})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.sleep_day_tv:
                tabMode = 0;
                updateTabStyles();
                updateDateText();
                break;
            case R.id.sleep_week_tv:
                // Analytics events are sent only for the week and month tabs.
                MobclickAgent.onEvent(QualaZoApplication.appContext, "morSleep_detail_changeToWeek");
                tabMode = 1;
                updateTabStyles();
                updateDateText();
                break;
            case R.id.sleep_month_tv:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "morSleep_detail_changeToMonth");
                tabMode = 2;
                updateTabStyles();
                updateDateText();
                break;
            case R.id.sleep_left_iv:
                goPrevious();
                break;
            case R.id.sleep_right_iv:
                goNext();
                break;
        }
    }

    /**
     * Back icon closes the activity; the right icon logs an analytics event and opens a help page
     * in WebViewActivity.
     */
    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);
        setTopLeftOnclik(v -> {
            finish();
        });
        setTopTitle(R.string.sleep_record);
        setTopRightIcon(R.drawable.icon_info_black);
        setTopRightOnClick(v -> {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "morSleep_detail_rightDesc");
            WebViewActivity.startMovie(this, ApiClient.getHelpUrl(7), false);
        });
    }

    /**
     * Order matters: views must be bound before loadDay writes mDateTv, and the week and month
     * views must exist before their loads fill them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_statistic);
        ButterKnife.bind(this);

        // The cache is created just before the first loadDay, which reads it at once.
        dayCache = new HashMap<>();
        // The cache is empty at this point, so today always goes to the network; bindDayStats then
        // runs from the response callback.
        loadDay(System.currentTimeMillis());

        // initTimeLine creates dayViewGroup and itemParams, which bindDayStats uses when the day
        // response arrives.
        initTimeLine();
        initWeekViews();
        loadWeek();
        initMonthViews();
        loadMonth();

        // The intro dialog appears only while the stored flag is false; it is set to true before
        // showing, so later launches skip the dialog.
        if (!MmkvPrefs.getBoolean(this, hintShownKey, false)) {
            //提示对话框
            hintDialog = new HintDialog(this, v1 -> {
                hintDialog.dismiss();
            }, getString(R.string.sleep_title), getString(R.string.sleep_paragraph1), getString(R.string.sleep_paragraph2), getString(R.string.sleep_paragraph3), getString(R.string.sleep_paragraph4));
            MmkvPrefs.put(this, hintShownKey, true);
            hintDialog.show();
        }
    }

    /**
     * Called by a SleepDayView touch: while a segment is selected the total readout shows that
     * segment, and on release it goes back to the day totals.
     */
    @Override
    public void onTouchItem(boolean isSelect, SleepUpdateBean bean) {
        if (isSelect) {
            // Record times are in seconds and are multiplied by 1000L for Date, then shown as
            // HH:mm from start to end.
            mTotalTv.setText(timeFormat.format(new Date(bean.getStart_time() * 1000L)) + "-" + timeFormat.format(new Date(bean.getEnd_time() * 1000L)));
            if (bean.getStatus() == SleepStateBean.STATE_LIGHT_SLEEP) {
                mDayPreTv.setText(R.string.sleep_light_sleep);
            } else if (bean.getStatus() == SleepStateBean.STATE_DEEP_SLEEP) {
                mDayPreTv.setText(R.string.sleep_deep_sleep);
            } else if (bean.getStatus() == SleepStateBean.STATE_AWAKE) {
                mDayPreTv.setText(R.string.sleep_awake);
            }
            // The shown duration is continuity_time minus one, so a segment with 31 gives 30 min.
            setTime(bean.getContinuity_time() - 1, mDayHourTv, mDayHourText, mDayMinTv, mDayMinText);
        } else {
            // Restores the totals from dayData, the last day bound by loadDay.
            mTotalTv.setText(dayData.getDay_time_sleep());
            mDayPreTv.setText(R.string.sleep_total_sleep);
            setTime(dayData.getDay_total_sleep(), mDayHourTv, mDayHourText, mDayMinTv, mDayMinText);
        }
    }
}
