/*
 * Lets the user pick a year, month and day on three wheels and writes the result to the current
 * owner's period day. The constructor inflates the wheels and fills the year and month lists, then
 * loadPeriodDay restores a saved date or falls back to day 15 of month 6 in 1985. The year, month
 * and day fields follow the wheels through wheelListener, and a new year or month rebuilds the day
 * list through updateDayWheel and fillDayLabels. onFinish turns the fields into a year-month-day
 * string.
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
import com.qualazo.qualazo.bean.Owner;
import com.qualazo.qualazo.fragment.CenterPointHost;
import com.qualazo.qualazo.utils.PickerData;

import java.util.ArrayList;
import java.util.Calendar;

import common.LocaleUtils;

public class PeriodSettingView extends FrameLayout implements CenterPointHost {

    private int year;
    private int month;
    private int day;
    private WheelView yearView, monthView, dayView;
    /**
     * Every year-to-index conversion uses this offset, so 1985 is index 45.
     */
    private final int minYear = 1940;

    private Calendar calendar;
    private ArrayList<String> dayLabels = new ArrayList();

    private Context context;
    private ArrayList<String> extraLabels = new ArrayList();

    public PeriodSettingView(Context context) {
        this(context, null);
    }

    public PeriodSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeriodSettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.fragment_birthday_setting, this);

        calendar = Calendar.getInstance();
        yearView = this.findViewById(R.id.setting_brithday_year_view);
        monthView = this.findViewById(R.id.setting_brithday_month_view);
        dayView = this.findViewById(R.id.setting_brithday_day_view);

        PickerData.initYears(context);
        yearView.setItems(PickerData.years, 5, "");
        yearView.setOnWheelViewListener(wheelListener);

        monthView.setItems(PickerData.months, 5, "");
        monthView.setOnWheelViewListener(wheelListener);
        dayView.setOnWheelViewListener(wheelListener);

        // Builds a first day list from the default wheel positions; loadPeriodDay then moves the
        // wheels and rebuilds it.
        updateDayWheel(yearView.getSeletedIndex() + minYear, monthView.getSeletedIndex() + 1);

        loadPeriodDay();
    }

    private int daysInMonth(int year, int month) {
        int daysInMonth;
        // Any year divisible by 4 gets a 29-day February, so 1988 gives 29 and 1985 gives 28.
        boolean isLeapYear = year % 4 == 0;

        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysInMonth = 31;
                break;
            case 2:
                daysInMonth = isLeapYear ? 29 : 28;
                break;
            // Months 4, 6, 9 and 11, and any value outside 1 to 12, get 30 days.
            default:
                daysInMonth = 30;
                break;
        }
        return daysInMonth;
    }


    private void updateDayWheel(int year, int month) {
        // The day count comes from the wheels' current selections rather than the arguments, so
        // callers move the year and month wheels first.
        fillDayLabels();
        // Example: day 31 and a switch to February 1985 give 28 labels and index min(31, 28) - 1 =
        // 27, the 28th.
        dayView.setItems(dayLabels, 5, "");
        // Keeps the chosen day, clamped to the month length; the listener stores it.
        dayView.setSeletion(Math.min(day, dayLabels.size()) - 1);
    }

    private void fillDayLabels() {
        dayLabels.clear();
        int daysInMonth = daysInMonth(yearView.getSeletedIndex() + minYear, monthView.getSeletedIndex() + 1);
        for (int i = 1; i <= daysInMonth; i++) {
            // Outside Chinese locales days 1, 2, 3, 21, 22, 23 and 31 get English suffixes and the
            // rest, including 11 to 13, use the th string; Chinese uses the th string for every
            // day.
            if (!LocaleUtils.isChinese(context)) {
                switch (i) {
                    case 1:
                    case 21:
                    case 31:
                        dayLabels.add(i + "st");
                        break;
                    case 2:
                    case 22:
                        dayLabels.add(i + "nd");
                        break;
                    case 3:
                    case 23:
                        dayLabels.add(i + "rd");
                        break;
                    default:
                        dayLabels.add(i + getContext().getString(R.string.th));
                }
            } else {
                dayLabels.add(i + getContext().getString(R.string.th));
            }
        }
    }

    private void loadPeriodDay() {
        day = 15;
        month = 6;
        year = 1985;
        Owner owner = QualaZoApplication.currentOwner;
        // A stored value is split on dashes into year, month name and day; only a three-part split
        // is used, and a non-numeric year or day makes parseInt throw NumberFormatException.
        if (owner != null && !TextUtils.isEmpty(owner.getPeriodDay())) {
            String[] yearMonthDay = owner.getPeriodDay().split("-");
            if (yearMonthDay.length == 3) {
                year = Integer.parseInt(yearMonthDay[0]);
                month = Integer.parseInt(PickerData.monthNameToNumber(yearMonthDay[1], context));
                day = Integer.parseInt(yearMonthDay[2]);
            }
        }
        // Each part falls back to its default on its own: a year before 1940, or a month or day of
        // zero or below.
        if (year < minYear) year = 1985;
        if (month <= 0) month = 6;
        if (day <= 0) day = 15;
        // Year and month wheels are set before updateDayWheel because fillDayLabels reads their
        // selections; the day is then selected directly at index day - 1.
        yearView.setSeletion(year - minYear);
        monthView.setSeletion(month - 1);
        updateDayWheel(year, month);
        dayView.setSeletion(day - 1);
    }

    WheelView.OnWheelViewListener wheelListener = new WheelView.OnWheelViewListener() {
        @Override
        public void onValueChanged(WheelView wheel, int oldValue, String value) {
            switch (wheel.getId()) {
                case R.id.setting_brithday_month_view:
                    // A new month or year rebuilds the day labels because the month length may
                    // differ. The stored day is clamped to the new month length.
                    if (month != monthView.getSeletedIndex() + 1) {
                        month = monthView.getSeletedIndex() + 1;
                        updateDayWheel(year, month);
                    }
                    month = monthView.getSeletedIndex() + 1;
                    break;
                case R.id.setting_brithday_year_view:
                    if (year != yearView.getSeletedIndex() + minYear) {
                        year = yearView.getSeletedIndex() + minYear;
                        updateDayWheel(year, month);
                    }
                    year = yearView.getSeletedIndex() + minYear;
                    break;
                case R.id.setting_brithday_day_view:
                    // The wheel index is zero-based, so index 14 stores day 15.
                    day = dayView.getSeletedIndex() + 1;
                    break;
            }
        }
    };

    @Override
    public Point getCenterPoint() {
        return null;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        // The month is written as a number, giving 1985-6-15 for the defaults.
        QualaZoApplication.currentOwner.setPeriodDay(year + "-" + month + "-" + day);
    }


    public int getN_day() {
        return day;
    }

    public int getN_month() {
        return month;
    }

    public int getN_year() {
        return year;
    }

    /**
     * These setters change only the fields; the wheels keep their selection, and onFinish writes
     * whatever the fields hold.
     */
    public void setN_day(int n_day) {
        this.day = n_day;
    }

    public void setN_month(int n_month) {
        this.month = n_month;
    }

    public void setN_year(int n_year) {
        this.year = n_year;
    }
}
