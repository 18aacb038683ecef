/*
 * Robolectric test for the battery screen: it connects a jewelry, opens the screen with the level
 * JewelryState holds, and checks the bar and text once the opening animation has ended and the
 * screen has registered on EventBus. It then has the jewelry report a new level and checks the
 * bar, JewelryState and text follow while the link stays up.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.jewelry.JewelryState;
import jewelry.StandInJewelry;

/** The battery screen reads the jewelry's level and follows what the jewelry reports, saying whether it is enough. */
@RunWith(RobolectricTestRunner.class)
public class JewelryQuantityActivityTest {
    /**
     * Kept as a controller so the teardown can drive the activity through pause, stop and destroy.
     */
    private ActivityController<JewelryQuantityActivity> screen;

    @After
    public void forget() throws Exception {
        // Null when the test fails before the screen is built; the activity is destroyed before
        // the jewelry is forgotten.
        if (screen != null) screen.pause().stop().destroy();
        PairedJewelry.forget();
    }

    @Test
    public void showsTheLevelTheJewelryReports() {
        StandInJewelry jewelry = PairedJewelry.connect("TWO61", "AA:BB:CC:DD:EE:31");
        Intent open = new Intent(QualaZoApplication.appContext, JewelryQuantityActivity.class)
                .putExtra("extra_ble_data_tag_battery", JewelryState.getInstance().getBattery());
        screen = Robolectric.buildActivity(JewelryQuantityActivity.class, open).setup();
        ProgressBar bar = screen.get().findViewById(R.id.jewelry_quantity_pgb);
        // the screen listens once its opening animation (from 100 down to the level) is done
        PairedJewelry.await(() -> EventBus.getDefault().isRegistered(screen.get()));
        assertEquals(80, bar.getProgress());
        StandInJewelry.pump(100);   // the text the animation's end sent
        TextView text = screen.get().findViewById(R.id.jewelry_quantity_info_tv);
        assertEquals(screen.get().getString(R.string.quantity_enough), text.getText().toString());

        // 15 is at or below the 20 % threshold named in the assertion message, so the text must
        // switch from enough to insufficient.
        jewelry.battery(15);
        PairedJewelry.await(() -> bar.getProgress() == 15);
        assertEquals(15, bar.getProgress());
        assertEquals(15, JewelryState.getInstance().getBattery());
        assertEquals("at 20 % or less", screen.get().getString(R.string.quantity_insufficient), text.getText().toString());
        assertTrue(jewelry.isConnected());
    }
}
