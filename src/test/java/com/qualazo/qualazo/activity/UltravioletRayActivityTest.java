/*
 * Runs the UV test screen against a jewelry object installed on the Bluetooth adapter. A boot
 * broadcast connects the paired device, opening the screen switches it to UV mode, and tapping the
 * test button starts a scan that returns it to mode 0 when done. A UV record written to the
 * database inside the scan window is the reading the screen must show, along with its result
 * picture.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.Uv;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import jewelry.StandInJewelry;

/** The UV test puts the jewelry in UV mode, scans 10 s and shows the highest reading stored during the scan. */
@RunWith(RobolectricTestRunner.class)
public class UltravioletRayActivityTest {
    /**
     * The application context used both for the pairing prefs and for the boot broadcast.
     */
    private final Context context = QualaZoApplication.appContext;
    private StandInJewelry jewelry;

    @After
    public void forget() throws Exception {
        // Clears the pairing after each test so that the next one starts unpaired.
        PairedJewelry.forget();
    }

    @Test
    public void scanSwitchesJewelryToUvModeAndShowsTheReading() throws Exception {
        // the phone boots with a paired jewelry in range
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        jewelry = new StandInJewelry("TWO61", "AA:BB:CC:DD:EE:12");
        jewelry.install(adapter);
        // These prefs name the device that the boot handling reconnects to.
        MmkvPrefs.put(context, "paired_ble_adress", jewelry.address);
        MmkvPrefs.put(context, "paired_jewelry_name", jewelry.name);
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Lets the connection work run before the jewelry's mode is read.
        StandInJewelry.pump(3000);
        assertEquals(1, jewelry.mode);

        // Gender 0 goes with the boy result picture asserted at the end.
        QualaZoApplication.currentOwner.setGender(0);
        ActivityController<UltravioletRayActivity> controller = Robolectric.buildActivity(UltravioletRayActivity.class).setup();
        UltravioletRayActivity activity = controller.get();
        StandInJewelry.pump(300);
        assertEquals("data mode 2: UV", 2, jewelry.mode);

        // a UV reading of 5 stamped inside the coming scan's 10 s (the new BLE stack stores none)
        DbHelper.getDbUtils().saveOrUpdate(new Uv(System.currentTimeMillis() + 5000, 5));
        activity.findViewById(R.id.testing_uv_state).performClick();
        // 11 s of main-looper time covers the 10 s scan plus a one-second margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        StandInJewelry.pump(300);
        assertEquals("back to data mode 0 after the scan", 0, jewelry.mode);

        TextView level = activity.findViewById(R.id.test_uv_lv_tv);
        // Polls up to 100 rounds, each a 100 ms sleep plus 200 ms of idled looper time, until the
        // shown level ends in 5.
        for (int i = 0; i < 100 && !level.getText().toString().endsWith("5"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.test_uv_complete_layout).getVisibility());
        // A reading of 5 falls in the 3 to 7 band named in the message.
        assertEquals("the 3-7 result picture", R.drawable.test_uv_boy_perfect,
                shadowOf(((ImageView) activity.findViewById(R.id.test_uv_complete_doll)).getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.uv_lv) + 5, level.getText().toString());
        // Takes the activity through its teardown callbacks in order.
        controller.pause().stop().destroy();
    }
}
