/*
 * Renders the health tab from three sources: today's Step record (from the database or an EventBus
 * event), a sedentary duration in minutes (from a HomeSedentaryBean event, or zero), and the
 * owner's gender, which picks the background image. onCreateView binds the views, draws each part
 * once with empty input, wires the scroll view to the top layer layout and only then registers
 * with EventBus. onDestroyView unregisters, so the @Subscribe methods run only while the views
 * exist. The sedentary text uses spans that enlarge each number, and its colours switch to a
 * highlighted scheme from 60 minutes up. Jewelry state reaches the top layer layout from
 * QualaZoApplication.jewInfo or through onChange.
 */
package com.qualazo.qualazo.fragment;

import com.qualazo.qualazo.utils.BodyMetrics;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualazo.library.exception.DbException;
import com.qualazo.library.util.DisplayUtil;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.HomeActivity;
import com.qualazo.qualazo.activity.SedentaryReminderActivity;
import com.qualazo.qualazo.activity.StepCounterActivity;
import com.qualazo.qualazo.bean.JewelryInfo;
import com.qualazo.qualazo.bean.Step;
import com.qualazo.qualazo.bean.holderBean.HomeSedentaryBean;
import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.widget.PullZoomScrollView;
import com.qualazo.qualazo.widget.TopLayerLayout;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home tab showing today's steps, distance and calories and the current sedentary time. EventBus
 * events and HomeActivity jewelry changes refresh it.
 */
public class HealthFragment extends BaseFragment implements HomeActivity.JewelryChangeListener {
    @BindView(R.id.health_sedentary_info_tv)
    TextView mHealthSedentaryInfoTv;
    @BindView(R.id.health_sedentary_value_tv)
    TextView mHealthSedentaryValueTv;
    @BindView(R.id.health_sedentary_item_layout)
    RelativeLayout mHealthSedentaryItemLayout;
    @BindView(R.id.step_walk_step_value_tv)
    TextView mStepWalkStepValueTv;
    @BindView(R.id.step_walk_until_target)
    TextView mStepWalkUntilTarget;
    @BindView(R.id.step_walk_distance_value_tv)
    TextView mStepWalkDistanceValueTv;
    @BindView(R.id.health_weather_layout)
    RelativeLayout mHealthWeatherLayout;
    @BindView(R.id.health_step_image)
    ImageView mHealthStepImage;
    @BindView(R.id.health_top_layout)
    TopLayerLayout mHealthTopLayout;
    @BindView(R.id.health_sedentary_title_tv)
    TextView mHealthSedentaryTitleTv;
    @BindView(R.id.health_sedentary_arrow)
    ImageView mHealthSedentaryArrow;
    @BindView(R.id.health_sedentary_clock_icon)
    ImageView mHealthSedentaryClockIcon;
    @BindView(R.id.health_sedentary_conent_layout)
    RelativeLayout mHealthSedentaryConentLayout;
    @BindView(R.id.health_today_step_info)
    TextView mHealthTodayStepInfo;
    @BindView(R.id.health_walk_stance_info)
    TextView mHealthWalkStanceInfo;
    @BindView(R.id.health_calories_info)
    TextView mHealthCaloriesInfo;
    @BindView(R.id.health_health_content_sv)
    PullZoomScrollView mHealthHealthContentSv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health, container, false);
        unbind = ButterKnife.bind(this, view);


        // Passing null makes each updater fall back: steps are read from the database for today,
        // and sedentary time is shown as zero minutes.
        updateStepData(null);
        updataSedentaryTime(null);
        updateHealthBackground();

        // 初始化 layer layout
        mHealthTopLayout.setBuringLayerView(mHealthWeatherLayout);
        // The first render uses QualaZoApplication.jewInfo; later states arrive through onShow
        // and onChange.
        mHealthTopLayout.setJewState(QualaZoApplication.jewInfo);

        // Scroll positions drive the top layer layout; it is reset when scrolling stops at the top.
        mHealthHealthContentSv.setOnScrollListener(new PullZoomScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(ScrollView scrollView, int scrollState) {
                // The reset happens only once scrolling has settled with the content back at its
                // top; a fling that stops lower leaves the layer in its scrolled state.
                if (scrollState == PullZoomScrollView.SCROLL_STATE_IDLE && scrollView.getScrollY() == 0) {
                    mHealthTopLayout.resetLayer();
                }
            }

            @Override
            public void onScrolled(ScrollView scrollView, boolean isZoomTop, int x, int y, int oldX, int oldY) {
                // The absolute vertical scroll position is passed on each move, so the layout gets
                // a position rather than a delta.
                mHealthTopLayout.onScrollOffsetChanged(y);
            }
        });

        // Registration comes after the initial render and is undone in onDestroyView, which ties
        // event delivery to the lifetime of the bound views that the subscribers write to.
        EventBus.getDefault().register(this);

        return view;
    }


    @Override
    public void onShow() {
        super.onShow();
        // The null check skips the work when onShow arrives before the view exists; the jewelry
        // state refresh is requested before the layout reads jewInfo.
        if (mHealthTopLayout != null) {
            JewelryManager.getInstance().refreshState();
            mHealthTopLayout.setJewState(QualaZoApplication.jewInfo);
        }
    }

    @OnClick({R.id.health_weather_layout, R.id.health_sedentary_item_layout})
    public void onClick(View v) {
        // Both bound clickable layouts route here, and the view id picks which activity to open.
        switch (v.getId()) {
            case R.id.health_weather_layout: {
                startActivity(new Intent(getActivity(), StepCounterActivity.class));
                break;
            }
            case R.id.health_sedentary_item_layout: {
                startActivity(new Intent(getActivity(), SedentaryReminderActivity.class));
                break;
            }
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Maps minutes to one of three texts: below 60, below 120, and 120 or more. Only the first
     * branch checks the lower bound, so a negative value gets the second text and only NaN reaches
     * the empty string.
     */
    private String getSedentaryInfoText(double currentSedentaryMinutes) {
        if (currentSedentaryMinutes >= 0 && currentSedentaryMinutes < 60) {
            return getString(R.string.dedentary_info_01);
        } else if (currentSedentaryMinutes < 120) {
            return getString(R.string.dedentary_info_02);
        } else if (currentSedentaryMinutes >= 120) {
            return getString(R.string.dedentary_info_03);
        }
        return "";
    }

    /**
     * Enlarges the first occurrence of the number's decimal text in info to 26 dip and returns the
     * same SpannableString it was given. The colour span is added only in the normal scheme; in
     * the highlighted scheme the numbers keep the white colour set on the whole TextView. If info
     * first contains "15" at index 4, the span covers indices 4 to 6.
     */
    private SpannableString applyNumberSpan(String info, SpannableString spannableString, int hours, boolean changeColor) {
        int start;
        int end;
        int length;

        length = (hours + "").length();
        start = info.indexOf(hours + "");
        end = start + length;

        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(26, true);


        spannableString.setSpan(absoluteSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!changeColor) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.text_color_black_important));
            spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    //更新久坐时间
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataSedentaryTime(HomeSedentaryBean homeSedentaryBean) {
        // A null bean, as sent from onCreateView and jewDisconnect, is shown as zero minutes.
        double currentSedentaryMinutes;
        if (homeSedentaryBean == null) {
            currentSedentaryMinutes = 0d;
        } else {
            currentSedentaryMinutes = homeSedentaryBean.getSedentaryTime();
        }


        SpannableString spannableString = null;
        //颜色更改标志
        boolean isSpecialColor;


        // At 60 minutes or more the item switches to the highlighted scheme (gold background,
        // white text); below that it uses the gray scheme.
        if (currentSedentaryMinutes >= 60) {
            isSpecialColor = true;
        } else {
            isSpecialColor = false;
        }
        updateSedentaryColors(isSpecialColor);

        // Minutes are split into whole hours and the remaining whole minutes, with fractions
        // truncated; 135.7 minutes gives hour 2 and min 15.
        int hour = (int) (currentSedentaryMinutes / 60);
        int min = (int) (currentSedentaryMinutes % 60);


        // Three formats: hours only when the minutes are zero (120 gives 2 and 0), minutes only
        // when under an hour (45 gives 0 and 45), and hours plus minutes otherwise (135 gives 2
        // and 15).
        if (hour > 0 && min == 0) {
            String info = getString(R.string.recent_sedentary_hour, hour);

            spannableString = new SpannableString(info);

            spannableString = applyNumberSpan(info, spannableString, hour, isSpecialColor);

        } else if (hour < 1) {
            String info = getString(R.string.recent_sedentary, min);

            spannableString = new SpannableString(info);

            spannableString = applyNumberSpan(info, spannableString, min, isSpecialColor);

        } else {
            String info = getString(R.string.recent_sedentary_hour_min, hour, min);

            spannableString = new SpannableString(info);

            // Each number gets its own span, and each span is located by searching info for that
            // number's digits.
            spannableString = applyNumberSpan(info, spannableString, min, isSpecialColor);
            spannableString = applyNumberSpan(info, spannableString, hour, isSpecialColor);
        }
        mHealthSedentaryValueTv.setText(spannableString);

        // Without paired jewelry, a placeholder text replaces the advice that depends on the
        // duration.
        if (JewelryState.getInstance().hasPairedJewelry()) {
            mHealthSedentaryInfoTv.setText(getSedentaryInfoText(currentSedentaryMinutes));
        } else {
            mHealthSedentaryInfoTv.setText(R.string.home_sedentray_holder_nopaired_info);
        }
    }

    //首饰断开或发现服务时刷新久坐
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jewDisconnect(Intent intent) {
        // Every Intent posted on the EventBus reaches this subscriber; only the two connection
        // actions reset the sedentary display to zero minutes.
        String action = intent.getAction();
        if (action.equals("com.qualazo.ble_divices_disconnect_action") || action.equals("com.qualazo.ble_discover_service_action")) {
            updataSedentaryTime(null);
        }
    }


    /**
     * Every colour-dependent part of the sedentary item is set from this one flag, so the icons,
     * the background and both texts switch together.
     */
    private void updateSedentaryColors(boolean isSpecialColor) {
        mHealthSedentaryArrow.setImageResource(isSpecialColor ? R.drawable.sed_item_arrow_green : R.drawable.sed_item_arrow);
        mHealthSedentaryClockIcon.setImageResource(isSpecialColor ? R.drawable.clock_icon_white : R.drawable.clock_icon);
        mHealthSedentaryConentLayout.setBackgroundResource(isSpecialColor ? R.color.layer_bg_gold : R.color.layer_bg_gray);
        mHealthSedentaryInfoTv.setTextColor(isSpecialColor ? getResources().getColor(R.color.text_color_white) : getResources().getColor(R.color.text_color_black_important));
        mHealthSedentaryValueTv.setTextColor(isSpecialColor ? getResources().getColor(R.color.text_color_white) : getResources().getColor(R.color.text_color_black_nomal));
    }

    //更新设备步数
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStepData(Step step) {

        // Without an event payload, today's record is looked up with the start-of-day timestamp as
        // its key; on any exception step stays null and zero steps are shown.
        if (step == null) {
            try {
                step = DbHelper.getDbUtils().findById(Step.class, DisplayUtil.getDayCalendar((Calendar) null).getTimeInMillis());
            } catch (DbException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This only hides the three info labels; nothing in this method makes them visible again.
        if (!DisplayUtil.shouldShowStepInfo(getActivity())) {
            mHealthTodayStepInfo.setVisibility(View.GONE);
            mHealthCaloriesInfo.setVisibility(View.GONE);
            mHealthWalkStanceInfo.setVisibility(View.GONE);
        }

        // A missing record counts as zero steps, so distance and calories are computed from zero
        // too.
        int steps = step == null ? 0 : step.getSteps();
        SpannableString spannableStringSteps = new SpannableString(steps + getString(R.string.step));
        AbsoluteSizeSpan absoluteSizeSpanSteps = new AbsoluteSizeSpan(16, true);
        // The 16 dip span covers only the number, because its end is the total length minus the
        // unit suffix; 1234 steps gives a span over indices 0 to 4.
        spannableStringSteps.setSpan(absoluteSizeSpanSteps, 0, spannableStringSteps.length() - getString(R.string.step).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mStepWalkStepValueTv.setText(spannableStringSteps);

        // The distance in km from BodyMetrics.calculateHeightValue goes into the view bound as
        // mStepWalkUntilTarget.
        SpannableString spannableStringRemain = new SpannableString(BodyMetrics.calculateHeightValue(steps, true) + getString(R.string.km));
        AbsoluteSizeSpan absoluteSizeSpanRemain = new AbsoluteSizeSpan(16, true);
        spannableStringRemain.setSpan(absoluteSizeSpanRemain, 0, spannableStringRemain.length() - getString(R.string.km).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mStepWalkUntilTarget.setText(spannableStringRemain);

        // The kcal value from BodyMetrics.calculateWeightValue goes into the view bound as
        // mStepWalkDistanceValueTv.
        SpannableString spannableStringCal = new SpannableString(BodyMetrics.calculateWeightValue(steps, true) + getString(R.string.kcal));
        AbsoluteSizeSpan absoluteSizeSpanCal = new AbsoluteSizeSpan(16, true);
        spannableStringCal.setSpan(absoluteSizeSpanCal, 0, spannableStringCal.length() - getString(R.string.kcal).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mStepWalkDistanceValueTv.setText(spannableStringCal);

    }

    @Override
    public void onChange(JewelryInfo info) {
        // HomeActivity can call this while no view is bound, hence the null check.
        if (mHealthTopLayout != null) {
            mHealthTopLayout.setJewState(info);
        }

    }

    //性别变化时更新背景
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBgChange(String field) {
        // Every String event arrives here; only this action string triggers a background swap,
        // which reads the owner's current gender.
        if ("action_user_gendet_change".equals(field)) {
            updateHealthBackground();
        }
    }

    //更新背景
    private void updateHealthBackground() {

        // Gender 0 selects the male background and any other value the female one.
        // QualaZoApplication.currentOwner must be set before the view is created.
        int gender = QualaZoApplication.currentOwner.getGender();
        // 切换背景
        if (gender == 0) {
            mHealthStepImage.setImageResource(R.drawable.health_bg_male);
        } else {
            mHealthStepImage.setImageResource(R.drawable.health_bg_female);
        }
        // Requests a redraw of the top layer layout after the background image changes.
        mHealthTopLayout.invalidate();
    }
}
