/*
 * Builds its layout in code when the dialog is created: a bar, an optional label, then a row of
 * WheelViews. The wheel indices map to calendar fields as year minus minYear, month index, day
 * minus one, hour and minute. The picked Calendar holds the start time; readWheels copies the
 * wheel indices back into it, and getCurrentMillis clamps the result to the bounds. Changing the
 * year or month refills the day wheel. The Builder itself serves as config, so its fields are read
 * only when the content is built.
 */
package com.qualazo.qualazo.widget.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.qualazo.qualazo.widget.WheelView;
import com.qualazo.qualazo.widget.pickerview.data.Type;
import com.qualazo.qualazo.widget.pickerview.listener.OnDateSetListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A bottom date (or date and time) picker: a bar with cancel, title and confirm, an optional label,
 * and one wheel per field (year, month, day, and for {@link Type#ALL} hour and minute), each showing
 * its unit text after the selected value. The picked time is kept between the min and max millis.
 * Made with {@link Builder}; the builder's setters have a second name each, as the screens call them.
 */
public class TimePickerDialog extends DialogFragment {
    /**
     * build() replaces this; a dialog made without a builder uses the default settings.
     */
    private Builder config = new Builder();
    /**
     * Holds the start time until the wheels are read. No wheel sets seconds or milliseconds, so
     * they keep the start time's values.
     */
    private final Calendar picked = Calendar.getInstance();
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    /**
     * The year that year-wheel index 0 stands for.
     */
    private int minYear;

    /** The time the wheels show now, in ms. */
    public long getCurrentMillis() {
        readWheels();
        // Only the year wheel follows the bounds; the month, day and time wheels offer every
        // value, so a pick can still fall outside them.
        return clamp(picked.getTimeInMillis());
    }

    /**
     * A bound of 0 or less means no bound. When minMillis is set, an earlier time becomes exactly
     * minMillis.
     */
    private long clamp(long millis) {
        if (config.minMillis > 0 && millis < config.minMillis) {
            return config.minMillis;
        }
        if (config.maxMillis > 0 && millis > config.maxMillis) {
            return config.maxMillis;
        }
        return millis;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (a rotation, a recreated process), the picker has lost the
        // builder's settings and listener, so it closes instead of picking a date no one receives.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        Dialog dialog = new Dialog(context);
        // A window feature must be requested before the content is set, so this comes before
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createContent(context));
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background removes the default dialog frame so the content's own
            // colours show; bottom gravity with full width places the panel along the screen's
            // lower edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private View createContent(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(config.backgroundColor);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(config.toolbarColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText(context, context.getString(android.R.string.cancel));
        TextView title = barText(context, config.title);
        title.setGravity(Gravity.CENTER);
        TextView sure = barText(context, context.getString(android.R.string.ok));
        cancel.setOnClickListener(v -> dismiss());
        sure.setOnClickListener(v -> {
            // The listener receives the clamped time, and the dialog then closes; cancel closes it
            // without calling the listener.
            long millis = getCurrentMillis();
            if (config.listener != null) {
                config.listener.onDateSet(this, millis);
            }
            dismiss();
        });
        int barHeight = (int) (48 * density);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        // Width 0 with weight 1 gives the title all the space between the two buttons.
        bar.addView(title, new LinearLayout.LayoutParams(0, barHeight, 1f));
        bar.addView(sure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The label row is left out for a null or empty label, which is the builder's default.
        if (!TextUtils.isEmpty(config.label)) {
            TextView label = new TextView(context);
            label.setText(config.label);
            label.setTextColor(config.textColor);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSize);
            label.setGravity(Gravity.CENTER);
            label.setPadding(0, (int) (8 * density), 0, 0);
            root.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // currentMillis 0 starts at the present moment; the start is then pulled inside the
        // bounds.
        long start = config.currentMillis > 0 ? config.currentMillis : System.currentTimeMillis();
        picked.setTimeInMillis(clamp(start));
        Calendar min = Calendar.getInstance();
        // Without a bound, the year wheel reaches about 100 years each way: 100 × 365 days of
        // 86,400,000 ms.
        min.setTimeInMillis(config.minMillis > 0 ? config.minMillis : picked.getTimeInMillis() - 100L * 365 * 86400000L);
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(config.maxMillis > 0 ? config.maxMillis : picked.getTimeInMillis() + 100L * 365 * 86400000L);
        minYear = min.get(Calendar.YEAR);

        // Refills the days after a year change too, since February's length depends on the year.
        WheelView.OnWheelViewListener onDateChange = new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(WheelView wheelView, int selectedIndex, String item) {
                if (wheelView != dayWheel) {
                    fillDays(context);
                }
            }
        };
        yearWheel = addWheel(context, wheels, numbers(minYear, max.get(Calendar.YEAR)), config.yearText, picked.get(Calendar.YEAR) - minYear);
        // Calendar.MONTH counts from 0, which matches the index of 01 in the 1–12 list.
        monthWheel = addWheel(context, wheels, numbers(1, 12), config.monthText, picked.get(Calendar.MONTH));
        // The day list is as long as the start month, for example 30 items for April.
        dayWheel = addWheel(context, wheels, numbers(1, picked.getActualMaximum(Calendar.DAY_OF_MONTH)), config.dayText, picked.get(Calendar.DAY_OF_MONTH) - 1);
        yearWheel.setOnWheelViewListener(onDateChange);
        monthWheel.setOnWheelViewListener(onDateChange);
        // For other types the hour and minute wheels stay null, and readWheels keeps the start
        // time of day.
        if (config.type == Type.ALL) {
            hourWheel = addWheel(context, wheels, numbers(0, 23), config.hourText, picked.get(Calendar.HOUR_OF_DAY));
            minuteWheel = addWheel(context, wheels, numbers(0, 59), config.minuteText, picked.get(Calendar.MINUTE));
        }
        return root;
    }

    private TextView barText(Context context, CharSequence text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(config.textColor);
        // Bar texts are 2 sp larger than the label.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSize + 2);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, 0, pad, 0);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }

    /**
     * Adds an equally weighted wheel to the row with the given index preselected; an empty unit is
     * passed as null.
     */
    private WheelView addWheel(Context context, LinearLayout parent, List<String> items, String unit, int selected) {
        WheelView wheel = new WheelView(context);
        wheel.setOverScrollMode(View.OVER_SCROLL_NEVER);
        wheel.setItems(items, 2, TextUtils.isEmpty(unit) ? null : unit);
        wheel.setSeletion(selected);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // Pads single digits to two characters, so 5 becomes 05; years print unchanged.
            list.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        return list;
    }

    /** Refills the day wheel for the selected year and month, keeping the day where it can. */
    private void fillDays(Context context) {
        Calendar c = Calendar.getInstance();
        // clear() drops the time of day and other fields set by getInstance, so only the year and
        // month decide the month's length.
        c.clear();
        c.set(minYear + yearWheel.getSeletedIndex(), monthWheel.getSeletedIndex(), 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Keeps the selected day if the new month has it, otherwise takes the month's last day:
        // the 31st (index 30) moved to April becomes index 29, the 30th.
        int day = Math.min(dayWheel.getSeletedIndex(), days - 1);
        dayWheel.setItems(numbers(1, days), 2, TextUtils.isEmpty(config.dayText) ? null : config.dayText);
        dayWheel.setSeletion(day);
    }

    private void readWheels() {
        // Before the content exists there are no wheels to read, and picked keeps its earlier
        // value.
        if (yearWheel == null) {
            return;
        }
        picked.set(Calendar.YEAR, minYear + yearWheel.getSeletedIndex());
        // Day 1 is set before the month so the lenient Calendar cannot roll over; otherwise 31
        // March with February selected would compute as early March.
        picked.set(Calendar.DAY_OF_MONTH, 1);
        picked.set(Calendar.MONTH, monthWheel.getSeletedIndex());
        // The day is capped at the month's length, so index 30 in February 2023 gives 28.
        picked.set(Calendar.DAY_OF_MONTH, Math.min(dayWheel.getSeletedIndex() + 1, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (hourWheel != null) {
            picked.set(Calendar.HOUR_OF_DAY, hourWheel.getSeletedIndex());
            picked.set(Calendar.MINUTE, minuteWheel.getSeletedIndex());
        }
    }

    /** Collects the picker's settings; build() makes the dialog, to be shown with show(manager, tag). */
    public static class Builder {
        /**
         * The dialog reads these package-private fields directly.
         */
        OnDateSetListener listener;
        String title = "";
        String label;
        String yearText = "";
        String monthText = "";
        String dayText = "";
        String hourText = "";
        String minuteText = "";
        boolean cyclic;
        /**
         * A minMillis or maxMillis of 0 means unbounded, and a currentMillis of 0 means now.
         */
        long minMillis;
        long maxMillis;
        long currentMillis;
        int backgroundColor = Color.WHITE;
        int toolbarColor = Color.WHITE;
        int textColor = Color.parseColor("#333333");
        int textSize = 14;
        Type type = Type.ALL;

        /**
         * The other callback setters delegate here; likewise, each alias below sets the field of
         * the setter it calls.
         */
        public Builder setCallBack(OnDateSetListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCallback(OnDateSetListener listener) {
            return setCallBack(listener);
        }

        public Builder setOnDateSetListener(OnDateSetListener listener) {
            return setCallBack(listener);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleText(String title) {
            return setTitle(title);
        }

        /** A line shown above the wheels. */
        public Builder setLabelText(String label) {
            this.label = label;
            return this;
        }

        public Builder setYearText(String text) {
            yearText = text;
            return this;
        }

        public Builder setYearLabel(String text) {
            return setYearText(text);
        }

        public Builder setMonthText(String text) {
            monthText = text;
            return this;
        }

        public Builder setMonthLabel(String text) {
            return setMonthText(text);
        }

        public Builder setDayText(String text) {
            dayText = text;
            return this;
        }

        public Builder setDayLabel(String text) {
            return setDayText(text);
        }

        public Builder setHourText(String text) {
            hourText = text;
            return this;
        }

        public Builder setHourLabel(String text) {
            return setHourText(text);
        }

        /**
         * Sets the hour wheel's unit text.
         */
        public Builder setPrefixText(String text) {
            return setHourText(text);
        }

        public Builder setMinuteText(String text) {
            minuteText = text;
            return this;
        }

        public Builder setMinuteLabel(String text) {
            return setMinuteText(text);
        }

        /**
         * Sets the minute wheel's unit text.
         */
        public Builder setSuffixText(String text) {
            return setMinuteText(text);
        }

        /** Whether the wheels wrap around; the stand-in's wheels end at both sides. */
        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillis(long millis) {
            minMillis = millis;
            return this;
        }

        public Builder setMinDate(long millis) {
            return setMinMillis(millis);
        }

        public Builder setMaxMillis(long millis) {
            maxMillis = millis;
            return this;
        }

        public Builder setMaxDate(long millis) {
            return setMaxMillis(millis);
        }

        public Builder setCurrentMillis(long millis) {
            currentMillis = millis;
            return this;
        }

        public Builder setSelectedDate(long millis) {
            return setCurrentMillis(millis);
        }

        /**
         * Colours the whole panel behind the label and wheels; the bar uses toolbarColor.
         */
        public Builder setThemeColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setDialogBackgroundColor(int color) {
            return setThemeColor(color);
        }

        public Builder setDialogBgColor(int color) {
            return setThemeColor(color);
        }

        public Builder setBackgroundColor(int color) {
            return setThemeColor(color);
        }

        public Builder setToolbarColor(int color) {
            toolbarColor = color;
            return this;
        }

        public Builder setToolbarBgColor(int color) {
            return setToolbarColor(color);
        }

        public Builder setDefaultTextColor(int color) {
            textColor = color;
            return this;
        }

        public Builder setNormalTextColor(int color) {
            return setDefaultTextColor(color);
        }

        public Builder setTextColor(int color) {
            return setDefaultTextColor(color);
        }

        /** Text size in sp. */
        public Builder setTextSize(int size) {
            textSize = size;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            // The dialog keeps a reference to this builder, so setters called after build() still
            // take effect if the content has not been created yet.
            dialog.config = this;
            return dialog;
        }
    }
}
