/*
 * Builds a birthday picker from three wheels (year, month, day), inflated from a layout. Year
 * indexes are offset from 1940 and month indexes from 1. When the wheel listener sees the year or
 * month change, it rebuilds the day wheel to the length of that month. loadBirthday seeds year,
 * month and day from the current owner's birthday string, or uses 1985-6-15 by default, and then
 * moves the wheels to them. onFinish writes these fields back to the owner as "year-month-day" and
 * posts the value to the server.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.fragment.CenterPointHost;
import com.qualazo.qualazo.utils.PickerData;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.HttpResultSubscriber2;

import http.HttpUtils2;
import http.RequestParams;

import java.util.ArrayList;

import common.LocaleUtils;

/**
 * 设置生日自定义view
 */

public class BirthSettingView extends FrameLayout implements CenterPointHost {
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    /**
     * These hold the picked year, the month from 1 to 12 and the day from 1; the listener copies
     * them from the wheels, and loadBirthday and the setters can also set them.
     */
    private int year;
    private int month;
    private int day;

    /**
     * The constructor and the listener add the literal 1940 instead of this field, so both places
     * must change together with it.
     */
    private final int minYear = 1940;
    /**
     * Reused for every rebuild of the day wheel and cleared each time by fillDayItems.
     */
    private ArrayList<String> dayItems = new ArrayList<>();
    private Context context;

    public BirthSettingView(Context context) {
        this(context, null);
    }


    public BirthSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BirthSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.fragment_birthday_setting, this);

        yearWheel = findViewById(R.id.setting_brithday_year_view);
        monthWheel = findViewById(R.id.setting_brithday_month_view);
        dayWheel = findViewById(R.id.setting_brithday_day_view);

        PickerData.initYears(context);
        boolean isChinese = LocaleUtils.isChinese(context);

        // Chinese locales use no suffix; other locales add " Year" and " Month" to the wheel
        // entries.
        String year = isChinese ? "" : " Year";
        String month = !isChinese ? " Month" : "";
        yearWheel.setItems(PickerData.years, 5, year);
        yearWheel.setOnWheelViewListener(wheelListener);

        monthWheel.setItems(PickerData.months, 5, month);
        monthWheel.setOnWheelViewListener(wheelListener);

        dayWheel.setOnWheelViewListener(wheelListener);
        // Fills the day wheel from the wheels' initial indexes before loadBirthday sets the real
        // selection.
        refreshDayWheel(yearWheel.getSeletedIndex() + 1940, monthWheel.getSeletedIndex() + 1);
        loadBirthday();
    }


    WheelView.OnWheelViewListener wheelListener = new WheelView.OnWheelViewListener() {
        @Override
        public void onSelected(WheelView wheel, int i, String s) {
            switch (wheel.getId()) {
                case R.id.setting_brithday_year_view:
                    // e.g. year index 45 gives 1985; the day list is rebuilt only when that
                    // differs from the stored year.
                    if (year != yearWheel.getSeletedIndex() + 1940) {//如果所选年份不相等则说明改变了年份，改变了年份就需要重新计算当前所选月份有多少天
                        year = yearWheel.getSeletedIndex() + 1940;
                        refreshDayWheel(year, month);
                    }
                    year = yearWheel.getSeletedIndex() + 1940;
                    break;

                case R.id.setting_brithday_month_view:
                    if (month != monthWheel.getSeletedIndex() + 1) {//如果所选月份和上一次选择的不同，则需要重新计算所选月份有多少天
                        month = monthWheel.getSeletedIndex() + 1;
                        refreshDayWheel(year, month);
                    }
                    month = monthWheel.getSeletedIndex() + 1;
                    break;

                case R.id.setting_brithday_day_view:
                    // Indexes start at 0, so index 0 stores day 1.
                    day = dayWheel.getSeletedIndex() + 1;
                    break;

                default:
                    break;
            }
        }
    };



    /**
     * 获取所选年份和月份有多少天
     *
     * @param year
     * @param month
     * @return
     */
    private int getDaysInMonth(int year, int month) {
        int days = 0;
        // Any year divisible by 4 is treated as a leap year, e.g. 1988 gives February 29 days.
        boolean isLeapYear = year % 4 == 0;

        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 2:
                if (isLeapYear) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
            // Covers months 4, 6, 9 and 11, and any value outside 1 to 12.
            default:
                days = 30;
                break;
        }
        return days;
    }

    /**
     * 刷新天数wheel
     *
     * @param year
     * @param month
     */
    private void refreshDayWheel(int year, int month) {
        // The list length is taken from the wheels' current indexes, not from the year and month
        // parameters.
        fillDayItems();
        dayWheel.setItems(dayItems, 5, "");
        // Keeps the chosen day, clamped to the month length; the listener stores it.
        dayWheel.setSeletion(Math.min(day, dayItems.size()) - 1);
    }

    /**
     * 清空原有的天数内容，塞入新的天数数据
     */
    private void fillDayItems() {
        dayItems.clear();
        int days = getDaysInMonth(yearWheel.getSeletedIndex() + minYear, monthWheel.getSeletedIndex() + 1);
        String day = LocaleUtils.isChinese(getContext()) ? "" : " Day";
        for (int i = 1; i <= days; i++) {
            // Builds entries such as "1 Day" or "1" (in Chinese locales) up to the month length.
            dayItems.add(i + day);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {
        // No zero padding, e.g. 1985-6-15. QualaZoApplication.currentOwner must not be null here.
        QualaZoApplication.currentOwner.setBirthday(year + "-" + month + "-" + day);
        RequestParams params = ApiClient.buildCommonParams(true);
        params.put("birthday", QualaZoApplication.currentOwner.getBirthday());
        HttpUtils2.post("https://api.app.example/v2/user/UpdateUserinfo", params, new HttpResultSubscriber2<String>() {

            @Override
            public void onFailure(int resultCode, String reason) {
                // The failure callback and the server-error callback both set this MMKV key to
                // true.
                MmkvPrefs.put(BirthSettingView.this.context, "sys_type_user_info", true);

            }

            @Override
            public void showErrorMessage(HttpBaseBean<String> stringHttpBaseBean) {
                super.showErrorMessage(stringHttpBaseBean);
                MmkvPrefs.put(BirthSettingView.this.context, "sys_type_user_info", true);
            }
        });

    }

    @Override
    public Point getCenterPoint() {
        return null;
    }


    /**
     * These setters change only the fields; the wheels keep their selection until a wheel event or
     * loadBirthday.
     */
    public int getN_day() {
        return this.day;
    }

    public void setN_day(int d) {
        day = d;
    }

    public int getN_month() {
        return this.month;
    }

    public void setN_month(int m) {
        month = m;
    }

    public int getN_year() {
        return this.year;
    }

    public void setN_year(int y) {
        year = y;
    }


    public void loadBirthday() {
        day = 15;
        month = 6;
        year = 1985;

        if (QualaZoApplication.currentOwner != null && !TextUtils.isEmpty(QualaZoApplication.currentOwner.getBirthday())) {
            String birthday = QualaZoApplication.currentOwner.getBirthday();
            String[] birthdays = birthday.split("-");
            if (birthdays.length == 3) {

                // Integer.parseInt throws NumberFormatException if a part is not a number.
                year = Integer.parseInt(birthdays[0]);
                // The month part is first mapped through PickerData.monthNameToNumber before it is
                // parsed.
                month = Integer.parseInt(PickerData.monthNameToNumber(birthdays[1], context));
                day = Integer.parseInt(birthdays[2]);
            }
        }
        // Only lower bounds are checked: a year before 1940 becomes 1985, a month or day of 0 or
        // less becomes 6 or 15.
        if (year < minYear) year = 1985;
        if (month <= 0) month = 6;
        if (day <= 0) day = 15;

        // e.g. 1985 selects index 45.
        yearWheel.setSeletion(year-minYear);
        monthWheel.setSeletion(month-1);
        // The day list depends on year and month, so it is rebuilt before the day is selected;
        // here day - 1 is used without the clamp that refreshDayWheel applies.
        refreshDayWheel(year, month);
        dayWheel.setSeletion(day-1);

    }

    /**
     * 同步更新年、月、日三个wheelview
     *
     * @param angle
     * @param displayNum
     */
    public void updateWheels(int angle, int displayNum) {
        // Passes the same angle and display count to all three wheels so they stay in step.
        yearWheel.updateDisplay(angle, displayNum);
        monthWheel.updateDisplay(angle, displayNum);
        dayWheel.updateDisplay(angle, displayNum);
    }

    /** Colours of the selected and the other rows of the three wheels. */
    public void setTextColors(int selected, int normal) {
        yearWheel.setTextColors(selected, normal);
        monthWheel.setTextColors(selected, normal);
        dayWheel.setTextColors(selected, normal);
    }
}
