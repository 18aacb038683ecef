package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.Step;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.eventbusObject.StepTarget;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.PickerData;
import com.qualazo.qualazo.widget.WheelView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The step-goal wheel saves the picked goal to the owner and the step_target pref, and announces it; the counter shows the steps. */
@RunWith(RobolectricTestRunner.class)
public class StepTargetSettingActivityTest {

    public static class Listener {
        final List<StepTarget> got = new ArrayList<>();

        @Subscribe
        public void on(StepTarget target) {
            got.add(target);
        }
    }

    @Test
    public void pickedGoalIsSavedAndAnnounced() {
        QualaZoApplication.currentOwner.setWalkTarget(8000);
        StepTargetSettingActivity activity = Robolectric.buildActivity(StepTargetSettingActivity.class).setup().get();
        WheelView wheel = activity.findViewById(R.id.setting_step_target_wheelview);
        shadowOf(Looper.getMainLooper()).idle();

        // the user scrolls the wheel to 12000 and lets go
        int row = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getMeasuredHeight();
        wheel.scrollTo(0, PickerData.amountOptions.indexOf("12000") * row);
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            activity.findViewById(R.id.top_bar_right_tv).performClick();
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertEquals(12000, MmkvPrefs.getInt(activity, "step_target", 8000));
        assertEquals(12000, QualaZoApplication.currentOwner.getWalkTarget());
        assertEquals(12000, listener.got.get(0).getStepTarget());
        assertTrue(activity.isFinishing());
    }

    /** With real text sizes (the wheel's other rows are drawn smaller), the row the user stops in the middle is the goal saved. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void goalStoppedInTheMiddleIsSaved() {
        QualaZoApplication.currentOwner.setWalkTarget(8000);
        StepTargetSettingActivity activity = Robolectric.buildActivity(StepTargetSettingActivity.class).setup().get();
        WheelView wheel = activity.findViewById(R.id.setting_step_target_wheelview);
        shadowOf(Looper.getMainLooper()).idle();

        // the user scrolls until the row of 12000 sits in the middle band, and lets go
        View row = ((ViewGroup) wheel.getChildAt(0)).getChildAt(PickerData.amountOptions.indexOf("12000") + wheel.getOffset());
        wheel.scrollTo(0, row.getTop() - wheel.getItemHetght() * wheel.getOffset());
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        activity.findViewById(R.id.top_bar_right_tv).performClick();
        assertEquals(12000, QualaZoApplication.currentOwner.getWalkTarget());
    }

    /** The step counter takes the jewelry's count from the bus (through its subscriber index entry) and shows what is left to the goal. */
    @Test
    public void counterShowsStepsLeftToTheGoal() {
        QualaZoApplication.currentOwner.setWalkTarget(8000);
        StepCounterActivity counter = Robolectric.buildActivity(StepCounterActivity.class).setup().get();
        EventBus.getDefault().post(new Step(System.currentTimeMillis(), 1234));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fighting!", ((TextView) counter.findViewById(R.id.step_situation_tv)).getText().toString());
        assertEquals(String.format(counter.getString(R.string.step_fighting_info), 6766),
                ((TextView) counter.findViewById(R.id.step_situation_info_tv)).getText().toString());
    }
}
