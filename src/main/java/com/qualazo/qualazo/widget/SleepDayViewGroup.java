/*
 * LinearLayout holding day segments. It leaves touch interception to the LinearLayout default, so
 * touches reach its children.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class SleepDayViewGroup extends LinearLayout {


    public SleepDayViewGroup(Context context) {
        super(context);
    }

    public SleepDayViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SleepDayViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }
}
