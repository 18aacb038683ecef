/*
 * Tests the jewelry screens over a simulated BLE link and a local BackendServer. Setup clears the
 * link singletons, enables the Bluetooth adapter, installs a StandInJewelry under a fixed address,
 * and stores it as the paired jewelry. A boot broadcast is then expected to connect it. Only after
 * the link is up is an account logged in. One test reads the IMEI and checks that the server binds
 * it to one account only. The others check which setting bytes reach the jewelry, and that nothing
 * changes when the jewelry is away. Teardown resets the link and clears the singletons again
 * before closing the server.
 */
package com.qualazo.qualazo.activity.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import backend.BackendServer;
import jewelry.StandInJewelry;

/** The safety jewelry's IMEI is read over BLE and bound on the backend; its settings go to the jewelry. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class ImeiInfoUpdateActivityTest {
    private static final String MAC = "AA:BB:CC:DD:EE:41";
    private final Context app = QualaZoApplication.appContext;
    private BackendServer server;
    private StandInJewelry jewelry;

    /** A fresh link manager (the sandbox keeps statics between test classes). */
    private static void forgetLink() throws Exception {
        // Nulls the static instance field of both classes, so the next
        // JewelryManager.getInstance() builds a new manager with no state left from an earlier
        // test.
        for (Class<?> c : new Class<?>[]{JewelryManager.class, JewelryState.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        forgetLink();
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        BackendAccounts.online();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        jewelry = new StandInJewelry("TWO41", MAC);
        jewelry.install(adapter);
        // The pairing address and name must be stored before the broadcast, since the link that
        // the broadcast starts is expected to connect to this address.
        MmkvPrefs.put(app, "paired_ble_adress", MAC);
        MmkvPrefs.put(app, "paired_jewelry_name", "TWO41");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));   // the paired jewelry links up
        // Gives the BLE exchange 3000 ms of simulated time to connect. The assertion after it
        // fails setUp if the link never came up.
        StandInJewelry.pump(3000);
        assertTrue(jewelry.isConnected());
        BackendAccounts.logIn(BackendAccounts.register(server, "13800000044"));
    }

    @After
    public void tearDown() throws Exception {
        // Resetting the manager and pumping 200 ms lets the disconnect finish before the
        // singletons are dropped and the server is closed.
        JewelryManager.getInstance().reset();
        StandInJewelry.pump(200);
        forgetLink();
        ApiClient.setBackend(null);
        server.close();
    }

    @Test
    public void imeiFromTheJewelryIsBoundOnTheBackend() throws Exception {
        // With the contact hint already marked read, the screen goes straight to reading the IMEI.
        MmkvPrefs.put(app, "read_contact_hint", Boolean.TRUE);
        ImeiInfoUpdateActivity activity = Robolectric.buildActivity(ImeiInfoUpdateActivity.class).setup().get();
        // 4000 ms lets the IMEI read over BLE and the backend bind both complete.
        StandInJewelry.pump(4000);

        // A successful bind stores the jewelry's IMEI, sets is_imei_sent, and closes the screen.
        assertEquals(jewelry.imei, MmkvPrefs.getString(app, "safe_jewlery_imei", ""));
        assertTrue(MmkvPrefs.getBoolean(app, "is_imei_sent", false));
        assertTrue(activity.isFinishing());
        // the bind is on the backend: another account can't bind the same jewelry (902)
        BackendAccounts.logIn(BackendAccounts.register(server, "13800000045"));
        // The flag is reset so that the second account runs the bind again. The server refuses it,
        // the fail layout names the first account's number 13800000044, and the flag stays false.
        MmkvPrefs.put(app, "is_imei_sent", Boolean.FALSE);
        ImeiInfoUpdateActivity other = Robolectric.buildActivity(ImeiInfoUpdateActivity.class).setup().get();
        StandInJewelry.pump(4000);
        assertEquals(View.VISIBLE, other.findViewById(R.id.imei_fail_cl).getVisibility());
        assertEquals(other.getString(R.string.safe_update_error_connect, "13800000044"),
                ((TextView) other.findViewById(R.id.imei_fail_info_tv)).getText().toString());
        assertEquals(false, MmkvPrefs.getBoolean(app, "is_imei_sent", false));
    }

    @Test
    public void settingsTogglesAreSentToTheJewelry() {
        // Shake and shine both start on, which the expected alert value after shine is unchecked
        // depends on.
        MmkvPrefs.put(app, "safe_shake_state", Boolean.TRUE);
        MmkvPrefs.put(app, "safe_shine_state", Boolean.TRUE);
        SafeJewSettingActivity settings = Robolectric.buildActivity(SafeJewSettingActivity.class).setup().get();
        // the vibration strength: the user drags the bar to about 60 %
        SeekBar bar = settings.findViewById(R.id.safe_vibration_setting_progress_bar);
        // Targets 60 % of the track between the paddings, multiplying before the integer division.
        // For example, width 1000 with no padding gives x = 0 + 1000 * 60 / 100 = 600.
        int x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 60 / 100;
        // The drag presses at the track's left edge, moves to x, and lifts at x, so the bar's own
        // touch handling sets the progress.
        int[][] drag = {{MotionEvent.ACTION_DOWN, bar.getPaddingLeft()}, {MotionEvent.ACTION_MOVE, x}, {MotionEvent.ACTION_UP, x}};
        for (int[] e : drag) {
            // Every event is placed at half the bar's height, with event time 0.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], bar.getHeight() / 2f, 0));
        }
        StandInJewelry.pump(500);
        // Allows 5 points either way for rounding in the thumb position. The message carries the
        // progress and width to help debug a miss.
        assertTrue("dragged to " + bar.getProgress() + " on a bar " + bar.getWidth() + " wide", Math.abs(bar.getProgress() - 60) <= 5);
        // The strength reaches the jewelry as one byte under key 12, equal to the bar's progress.
        assertArrayEquals(new byte[]{(byte) bar.getProgress()}, jewelry.settings.get(12));
        // Unchecking shine while shake stays on sends 2 under key 13 and must not resend a
        // different strength under key 12.
        settings.findViewById(R.id.safe_shine_checkbox).performClick();
        StandInJewelry.pump(500);
        assertArrayEquals(new byte[]{2}, jewelry.settings.get(13));   // the alert: shake only
        assertArrayEquals("the strength stays", new byte[]{(byte) bar.getProgress()}, jewelry.settings.get(12));
        // Turning the battery box off sends 0 under key 15 and stores false, which is checked
        // against a default of true.
        settings.findViewById(R.id.safe_battery_checkbox).performClick();
        StandInJewelry.pump(500);
        assertArrayEquals(new byte[]{0}, jewelry.settings.get(15));   // battery alert off
        assertEquals(false, MmkvPrefs.getBoolean(app, "safe_battery_state", true));
    }

    /** With the jewelry away, a tap on the shine or battery box only says so: the box and the stored setting stay. */
    @Test
    public void togglesStayWhileTheJewelryIsAway() {
        MmkvPrefs.put(app, "safe_shine_state", Boolean.TRUE);
        MmkvPrefs.put(app, "safe_battery_state", Boolean.TRUE);
        // The link is reset before the settings screen opens, so the jewelry is disconnected for
        // every tap below.
        JewelryManager.getInstance().reset();
        StandInJewelry.pump(500);
        SafeJewSettingActivity settings = Robolectric.buildActivity(SafeJewSettingActivity.class).setup().get();
        for (int id : new int[]{R.id.safe_shine_checkbox, R.id.safe_battery_checkbox}) {
            CheckBox box = settings.findViewById(id);
            // Each tap must leave the box checked, and both stored settings must remain true
            // afterwards.
            box.performClick();
            StandInJewelry.pump(200);
            assertTrue(box.isChecked());
        }
        assertEquals(true, MmkvPrefs.getBoolean(app, "safe_shine_state", false));
        assertEquals(true, MmkvPrefs.getBoolean(app, "safe_battery_state", false));
    }
}
