/*
 * Posts Intents on the default greenrobot EventBus the way the BLE layer does, then checks what
 * HardDataChangeReceiver and SedentaryReminderReceiver do. Their effects are notifications for the
 * step goal, low battery and long sitting, setting frames sent to a StandInJewelry, and alarms
 * armed on the shadow AlarmManager. The before hook unregisters receivers that earlier
 * applications left on the bus and logs in; the after hook clears every listed preference and
 * forgets the pairing. Sedentary reminders read a time window, repeat days, a sitting length in
 * minutes and an explicit switch from MmkvPrefs.
 */
package com.qualazo.qualazo.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.Step;
import com.qualazo.qualazo.activity.PairedJewelry;
import com.qualazo.qualazo.utils.DateUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NotifyRemindSettings;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import androidx.viewpager.widget.ViewPager;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.HomeActivity;
import org.robolectric.Robolectric;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import jewelry.StandInJewelry;

/** The jewelry's step, battery and connect events reach the receivers the application puts on the event bus. */
@RunWith(RobolectricTestRunner.class)
public class StepAndSedentaryReminderTest {
    /**
     * The preference keys these tests write or the receivers may set; each one is removed after
     * every test because the store persists.
     */
    private static final String[] PREFS = {"step_target", HardDataChangeReceiver.LASTSENDTIME, "sitWhenlong", "startTime",
            "stopTime", "repeatRemind", NotifyRemindSettings.sedentarySwitchKey, SedentaryReminderReceiver.CONNECT_STATE, SedentaryReminderReceiver.PREF_SEDENTARY_START_TIME,
            HardDataChangeReceiver.QUANTITYREMINDER_20, HardDataChangeReceiver.QUANTITYREMINDER_5, HardDataChangeReceiver.LASTQUANTITY};
    /**
     * Initialised when JUnit builds the test instance, so each test gets its own application's
     * services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The default bus outlives each test's application: drop the receivers earlier applications put on it. */
    @Before
    public void dropEarlierReceivers() throws Exception {
        // typesBySubscriber is EventBus's private map of registered subscribers. Its keys are
        // copied into a list first, because unregister changes the map during the loop.
        Field f = EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        for (Object s : new ArrayList<>(((Map<?, ?>) f.get(EventBus.getDefault())).keySet())) {
            // Only the two receiver types are examined, each through the name of its own context
            // field; any other subscriber is left alone.
            String field = s instanceof HardDataChangeReceiver ? "context" : s instanceof SedentaryReminderReceiver ? "mContext" : null;
            if (field == null) continue;
            Field c = s.getClass().getDeclaredField(field);
            c.setAccessible(true);
            // A receiver bound to this test's application stays. One bound to an earlier
            // application is removed, since it would otherwise also react to the posts.
            if (c.get(s) != app) EventBus.getDefault().unregister(s);
        }
        MmkvPrefs.put(app, "user_login", true);
    }

    @After
    public void forget() throws Exception {
        for (String k : PREFS) MmkvPrefs.remove(app, k);
        PairedJewelry.forget("user_login");
    }

    private static void post(String action, String key, java.io.Serializable value) {   // as the BLE layer posts them
        // The action gets the com.qualazo.ble_ prefix, and the value travels as a Serializable
        // extra under the given key.
        EventBus.getDefault().post(new Intent("com.qualazo.ble_" + action).putExtra(key, value));
    }

    @Test
    public void stepGoalReachedNotifiesAndSignalsOnceADay() {
        StandInJewelry jewelry = PairedJewelry.connect("TWO61", "AA:BB:CC:DD:EE:07");
        MmkvPrefs.put(app, "step_target", 5000);
        // 5200 steps against a 5000 target crosses the goal.
        post("step_data_available_action", "extra_ble_data_tag_step", new Step(5200));
        StandInJewelry.pump(300);
        assertEquals("Step swich", shadowOf(shadowOf(nm).getNotification(654321)).getContentTitle().toString());
        assertArrayEquals("the step settings: 6 s, green", new byte[]{6, 0, (byte) 0xFF, 0}, jewelry.settings.get(2));

        // later packets of the same day stay silent
        post("step_data_available_action", "extra_ble_data_tag_step", new Step(6000));
        StandInJewelry.pump(300);
        // Still one step-settings frame, so the 6000-step packet sent nothing.
        assertEquals(1, jewelry.framesOf(2, 2).size());
    }

    @Test
    public void lowBatteryRemindsAtTwentyThenOnceMoreAtFivePercent() {
        // 18 % is below 20, so the reminder is posted under id 103. It is then cancelled so that a
        // later reminder can be told apart.
        post("data_battery_level_action", "extra_ble_data_tag_battery", 18);
        assertEquals("Jewelry quantity", shadowOf(shadowOf(nm).getNotification(103)).getContentTitle().toString());
        nm.cancel(103);
        // 12 % is still above 5, and the 20 % reminder has already been given.
        post("data_battery_level_action", "extra_ble_data_tag_battery", 12);
        assertNull("no second reminder above 5 %", shadowOf(nm).getNotification(103));
        // 4 % is below 5, which gives the second and last reminder.
        post("data_battery_level_action", "extra_ble_data_tag_battery", 4);
        assertNotNull(shadowOf(nm).getNotification(103));
        post("data_battery_level_action", "extra_ble_data_tag_battery", 60);
        assertNull("charged: the reminder goes", shadowOf(nm).getNotification(103));
    }

    @Test
    public void sedentaryAlarmRemindsAndArmsTheNext() throws Exception {
        // a window that takes in the whole day, every day, one minute of sitting
        MmkvPrefs.put(app, "sitWhenlong", 1);
        // The start is one unit before midnight and the stop is 120 000 past 23:59, so the current
        // time falls inside the window at any hour.
        MmkvPrefs.put(app, "startTime", DateUtils.parseWithPattern("HH:mm", "00:00") - 1);
        MmkvPrefs.put(app, "stopTime", DateUtils.parseWithPattern("HH:mm", "23:59") + 120_000L);
        // Digits 0 to 6 select all seven days.
        MmkvPrefs.put(app, "repeatRemind", "0123456");
        MmkvPrefs.put(app, NotifyRemindSettings.sedentarySwitchKey, true);   // switched on, as the settings screen stores it
        // Marks the current owner logged in, besides the user_login preference set before the
        // test.
        QualaZoApplication.currentOwner.setLogin(true);

        post("divices_connect_action", "extra_ble_is_new_jewelry", false);   // the jewelry connects: sitting is timed from now
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm armed = shadowOf(am).getNextScheduledAlarm();
        assertNotNull("the sedentary alarm is armed", armed);
        // The trigger should be one minute (sitWhenlong 1, i.e. 60 000 ms) after now, with 5 s
        // allowed for the test's own running time.
        assertTrue(Math.abs(armed.getTriggerAtMs() - System.currentTimeMillis() - 60_000L) < 5_000L);

        // the alarm goes off: its broadcast reaches the sedentary receiver
        armed.operation.send();
        // Runs the broadcast the alarm's PendingIntent queued on the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Sedentary reminder", shadowOf(shadowOf(nm).getNotification(12456)).getContentTitle().toString());
        // peek rather than get, so the newly armed alarm stays scheduled.
        assertNotNull("the next reminder is armed", shadowOf(am).peekNextScheduledAlarm());

        // tapped, it opens the older home (activity/HomeActivity), which shows its tab pages
        Intent open = shadowOf(shadowOf(nm).getNotification(12456).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, open).setup().get();
        // A view pager with an adapter shows that the tab pages were built.
        assertNotNull(((ViewPager) home.findViewById(R.id.home_content_viewpager)).getAdapter());

        // switched off (as the settings screen stores it), the alarm reminds no more
        MmkvPrefs.put(app, NotifyRemindSettings.sedentarySwitchKey, false);
        nm.cancel(12456);
        // The same PendingIntent fires again, but the old notification was cancelled, so any
        // notification found now would be new.
        armed.operation.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(12456));
    }

    @Test
    public void sedentaryNeverSwitchedOnArmsNothingAndNeverReminds() {
        // only the times are set: the switch was never touched, and the settings screen shows it off
        MmkvPrefs.put(app, "sitWhenlong", 1);
        MmkvPrefs.put(app, "startTime", DateUtils.parseWithPattern("HH:mm", "00:00") - 1);
        MmkvPrefs.put(app, "stopTime", DateUtils.parseWithPattern("HH:mm", "23:59") + 120_000L);
        MmkvPrefs.put(app, "repeatRemind", "0123456");
        QualaZoApplication.currentOwner.setLogin(true);

        post("divices_connect_action", "extra_ble_is_new_jewelry", false);
        // Because the switch key was never stored, connecting must arm no alarm at all.
        assertNull("no sedentary alarm", shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        // Sends the reminder broadcast directly, as a fired alarm would, to show that the receiver
        // itself also declines to remind.
        app.sendBroadcast(new Intent(SedentaryReminderReceiver.RECEIVER_ACTION).putExtra("action", SedentaryReminderReceiver.REMINDER));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(12456));
    }
}
