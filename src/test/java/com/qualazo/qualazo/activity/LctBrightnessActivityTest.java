package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.MmkvPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import jewelry.StandInJewelry;

/** The locket's brightness and screen timeout, changed on their screens, are written to the locket (LCT key 0x04). */
@RunWith(RobolectricTestRunner.class)
public class LctBrightnessActivityTest {

    private static final String MAC = "AA:BB:CC:DD:EE:21";
    private StandInJewelry locket;
    private Context context;

    @Before
    public void pairedLocketConnectsAtBoot() {
        context = QualaZoApplication.appContext;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        locket = new StandInJewelry("LCT01", MAC);
        locket.install(adapter);
        MmkvPrefs.put(context, "paired_ble_adress", MAC);
        MmkvPrefs.put(context, "paired_jewelry_name", "LCT01");
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        StandInJewelry.pump(3000);
        assertTrue(locket.isConnected());
    }

    @After
    public void forget() throws Exception {
        PairedJewelry.forget();
    }

    @Test
    public void brightnessDragAndTimeoutChoiceReachTheLocket() {
        locket.lctBrightness = 40;
        LctBrightnessActivity activity = Robolectric.buildActivity(LctBrightnessActivity.class).setup().get();
        StandInJewelry.pump(500);
        SeekBar bar = activity.findViewById(R.id.seekbar_brightness);
        assertEquals("the screen shows the locket's brightness", 30, bar.getProgress());

        // the user drags the slider to its end (brightness 80) and lets go
        bar.setProgress(70);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        StandInJewelry.pump(500);
        assertEquals(80, locket.lctBrightness);
        assertEquals("the timeout is resent unchanged", 30, locket.lctTimeout);

        // the timeout row opens the choice screen; "2 min" is written and handed back
        activity.findViewById(R.id.card_timeout).performClick();
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LctScreenTimeoutActivity.class.getName(), open.getComponent().getClassName());
        LctScreenTimeoutActivity choice = Robolectric.buildActivity(LctScreenTimeoutActivity.class, open).setup().get();
        StandInJewelry.pump(500);
        RecyclerView list = choice.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.getChildAt(2).performClick();
        StandInJewelry.pump(500);
        assertEquals(120, locket.lctTimeout);
        assertEquals("the brightness is kept", 80, locket.lctBrightness);
        assertTrue(choice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        assertEquals(120, shadowOf(choice).getResultIntent().getIntExtra("extra_screen_timeout", -1));

        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        assertEquals(activity.getString(R.string.auto_screen_off_2min),
                ((TextView) activity.findViewById(R.id.tv_timeout_value)).getText().toString());
    }

    /** A timeout chosen before the screen has read the locket's settings keeps the locket's brightness and volume. */
    @Test
    public void aTimeoutChosenBeforeTheReadKeepsTheLocketsVolume() {
        locket.lctBrightness = 40;
        locket.lctVolume = 3;
        Intent open = new Intent(context, LctScreenTimeoutActivity.class).putExtra("extra_current_timeout", 30);
        // the main looper is not run yet, so the settings read has not come back
        LctScreenTimeoutActivity choice = Robolectric.buildActivity(LctScreenTimeoutActivity.class, open).create().start().resume().get();
        BaseQuickAdapter<?, ?> options = (BaseQuickAdapter<?, ?>) ((RecyclerView) choice.findViewById(R.id.recyclerView)).getAdapter();
        options.getOnItemClickListener().onItemClick(options, null, 2);   // "2 min", tapped at once
        StandInJewelry.pump(1000);
        assertEquals(120, locket.lctTimeout);
        assertEquals("the volume is kept", 3, locket.lctVolume);
        assertEquals("the brightness is kept", 40, locket.lctBrightness);
        assertTrue(choice.isFinishing());
    }

    /** A brightness dragged before the screen has read the locket's settings keeps the locket's volume and timeout. */
    @Test
    public void aBrightnessDraggedBeforeTheReadKeepsTheLocketsVolume() {
        locket.lctVolume = 3;
        locket.lctTimeout = 120;
        // the main looper is not run yet, so the settings read has not come back
        LctBrightnessActivity activity = Robolectric.buildActivity(LctBrightnessActivity.class).create().start().resume().get();
        SeekBar bar = activity.findViewById(R.id.seekbar_brightness);
        bar.setProgress(70);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);   // let go at once
        StandInJewelry.pump(1000);
        assertEquals(80, locket.lctBrightness);
        assertEquals("the volume is kept", 3, locket.lctVolume);
        assertEquals("the timeout is kept", 120, locket.lctTimeout);
    }
}
