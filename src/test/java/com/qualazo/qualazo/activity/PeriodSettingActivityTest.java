/*
 * Exercises PeriodSettingActivity against a local BackendServer with an account registered and
 * logged in by setUp, so setUp must run before any screen is built. Each test drives the screen
 * with clicks and looper idling, then checks up to three places: the fields on screen, the
 * reminder settings stored through NotifyRemindSettings, and what the backend's menst endpoints
 * return for the account. tearDown clears ApiClient's backend before closing the server, so later
 * code in the same process does not reach a closed server.
 */
package com.qualazo.qualazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The period screen shows the backend's last period day; switched on, leaving saves the period settings. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class PeriodSettingActivityTest {
    private final Context context = QualaZoApplication.appContext;
    private BackendServer server;
    /**
     * Account registered in setUp; its token lets the tests seed and read the period record
     * directly on the backend.
     */
    private LoginInfoBean me;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        BackendAccounts.online();
        me = BackendAccounts.register(server, "13800000911");
        BackendAccounts.logIn(me);
    }

    @After
    public void tearDown() {
        ApiClient.setBackend(null);
        server.close();
    }

    @Test
    public void switchedOnTheSettingsAreSavedOnLeaving() throws Exception {
        // Seeds the backend with the switch off and a last period day, so the screen must load
        // both on opening and the click below turns the switch on.
        BackendAccounts.post(server, "v3/menst/save", me.getToken(), "is_open", "0", "last_menst", "2026-11-30");
        PeriodSettingActivity screen = Robolectric.buildActivity(PeriodSettingActivity.class).setup().get();
        TextView lastDay = screen.findViewById(R.id.period_last_period_value_tv);
        // The day arrives from a background request, so await polls for it; the assertion that
        // follows then reports the text actually shown if it never matched.
        BackendAccounts.await(() -> lastDay.getText().toString().equals("2026-11-30"));
        assertEquals("2026-11-30", lastDay.getText().toString());
        // The loaded day is also copied onto the shared current owner, which the second test
        // overwrites to empty the field.
        assertEquals("2026-11-30", QualaZoApplication.currentOwner.getPeriodDay());

        screen.findViewById(R.id.notify_switch_click_item).performClick();
        assertTrue(NotifyRemindSettings.loadPeriodSettings(context).isNotifySwitch());
        // the reminder time picker (hour and half-hour wheels)
        shadowOf(Looper.getMainLooper()).idle(); // Butter Knife takes one click per frame
        // The picker is fetched as the latest shown dialog, so no other dialog may appear between
        // this click and the lookup.
        screen.findViewById(R.id.period_notify_time_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.hh_wl)).setSeletion(9);
        ((WheelView) picker.findViewById(R.id.mm_wl)).setSeletion(1);
        // Selection 9 on the hour wheel and 1 on the half-hour wheel save as 09:30, the
        // notify_time read back below.
        picker.findViewById(R.id.dialog_bottom_save_tv).performClick();
        // Leaving starts the save; the screen finishes asynchronously, so the test waits for it
        // before asking the backend.
        screen.onBackPressed();
        BackendAccounts.await(screen::isFinishing);
        assertTrue(screen.isFinishing());

        JsonObject saved = BackendAccounts.post(server, "v3/menst/getMenst", me.getToken()).getAsJsonObject();
        assertEquals("1", saved.get("is_open").getAsString());
        assertEquals("2026-11-30", saved.get("last_menst").getAsString());
        // Duration and cycle are never set in this test, so 5 and 28 are the values the screen
        // sends on its own.
        assertEquals("5", saved.get("duration").getAsString());
        assertEquals("28", saved.get("cycle").getAsString());
        assertEquals("09:30", saved.get("notify_time").getAsString());
    }

    @Test
    public void withoutLastPeriodDayLeavingTurnsTheReminderOffUnsaved() throws Exception {
        PeriodSettingActivity screen = Robolectric.buildActivity(PeriodSettingActivity.class).setup().get();
        // Twenty rounds of a 50 ms sleep and a looper idle, about one second, let both background
        // reads finish and post their results.
        for (int i = 0; i < 20; i++) { // the two reads on open
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Emptied after the reads have landed, so the screen sees no last period day whatever the
        // backend returned.
        QualaZoApplication.currentOwner.setPeriodDay("");
        screen.findViewById(R.id.notify_switch_click_item).performClick();
        screen.onBackPressed();
        // The empty-field dialog is posted, so the looper must run before the dialog can be looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the empty-field dialog shows", dialog);
        // Leaving is held back until the dialog is confirmed.
        assertFalse(screen.isFinishing());
        dialog.findViewById(R.id.dialog_common_sure_tv).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(NotifyRemindSettings.loadPeriodSettings(context).isNotifySwitch());
        JsonObject saved = BackendAccounts.post(server, "v3/menst/getMenst", me.getToken()).getAsJsonObject();
        // The fresh account never had a period record, so a missing is_open shows that leaving
        // posted nothing.
        assertFalse(saved.has("is_open"));
    }

    /** The last period day's picker, open when the screen is rebuilt (a rotation), closes: rebuilt, it has lost its bounds and the screen's callback. */
    @Test
    public void theLastDayPickerClosesWhenTheScreenIsRebuilt() {
        // The controller is kept rather than the activity, because recreate must be called on it
        // and get() then returns the rebuilt instance.
        ActivityController<PeriodSettingActivity> screen = Robolectric.buildActivity(PeriodSettingActivity.class).setup();
        screen.get().findViewById(R.id.period_last_period_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is a fragment tagged year_month_day; finding it confirms the click opened it.
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag("year_month_day"));
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Queried on the rebuilt screen's fragment manager, since screen.get() now returns the new
        // instance.
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("year_month_day"));
    }
}
