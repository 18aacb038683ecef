/*
 * Inflates dialog_safe_time_select with the MyDialog style, binds it with ButterKnife, and fills
 * both WheelViewWhite wheels from numbers(). onSureClick hands the current selections to the
 * listener when one is set.
 */
package com.qualazo.qualazo.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.qualazo.qualazo.R;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/** Picks the online guard's duration on two wheels, hours 0-23 and minutes 0-59, handed on as the wheels show them. */
public class SafeTimeSelectDialog extends Dialog {
    public interface OnTimeSelectedListener {
        void onTimeSelected(String hour, String minute);
    }

    WheelViewWhite mHourWheelView;
    WheelViewWhite mMinuteWheelView;
    private OnTimeSelectedListener listener;

    protected SafeTimeSelectDialog() {
        super(null);
    }

    public SafeTimeSelectDialog(Context context) {
        super(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_safe_time_select, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // Items carry no zero padding: five hours is "5", not "05".
        mHourWheelView.setItems(numbers(24));
        mMinuteWheelView.setItems(numbers(60));
    }

    /**
     * Returns the strings "0" to count-1 in order; a count of 0 gives an empty list.
     */
    private static List<String> numbers(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    /** Both wheels back to 0. */
    public void reset() {
        mHourWheelView.setSeletion(0);
        mMinuteWheelView.setSeletion(0);
    }

    void onSureClick(View view) {
        // With no listener set, the selection is dropped without notice.
        if (listener != null) {
            listener.onTimeSelected(mHourWheelView.getSeletedItem(), mMinuteWheelView.getSeletedItem());
        }
    }
}
