/*
 * Checks how CustomNotifyAlarm arms AlarmManager for reminders stored through
 * CustomNotifyDbHelper. Each test saves or edits reminders, then calls refresh, either directly or
 * through the list and add screens. It then inspects Robolectric's scheduled alarms, filtered by
 * reminderAlarms to those that start CustomNotifyAlarmService. freshAlarm runs before every test:
 * it replaces the singleton by reflection and empties the reminder table, because both outlive a
 * single test. The list and add tests also start a BackendServer and log in, and reset ApiClient
 * and close the server in finally. The MmkvPrefs key current_custom_notify_id holds the id of the
 * armed reminder, and the tests compare it as alarms are set and removed.
 */
package com.qualazo.qualazo.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.app.Dialog;
import android.app.PendingIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.PhoneTouch;
import com.qualazo.qualazo.activity.AddCustomNotifyActivity;
import com.qualazo.qualazo.activity.CustomNotifyListActivity;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.bean.LoginInfoBean;
import com.qualazo.qualazo.utils.ApiClient;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import backend.BackendServer;

import org.robolectric.RuntimeEnvironment;

import com.qualazo.qualazo.bean.CustomItemBean;
import com.qualazo.qualazo.service.CustomNotifyAlarmService;
import com.qualazo.qualazo.utils.CustomNotifyDbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

/** A custom reminder is armed on AlarmManager at its wall-clock time, and cancelling removes that alarm. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = BackendAccounts.NATIVE_LOADERS)
public class CustomNotifyAlarmTest {

    /** The alarm singleton keeps the AlarmManager of the first application in the run: bind it to this test's. */
    @Before
    public void freshAlarm() throws Exception {
        // Ties the utility library to this test's application before the new alarm instance is
        // built.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        // Builds a new CustomNotifyAlarm through its private no-argument constructor. The instance
        // is written into InstanceHolder's static instance field (null target, since the field is
        // static), so getInstance returns an object bound to this test's AlarmManager.
        java.lang.reflect.Constructor<CustomNotifyAlarm> create = CustomNotifyAlarm.class.getDeclaredConstructor();
        create.setAccessible(true);
        java.lang.reflect.Field holder = Class.forName(CustomNotifyAlarm.class.getName() + "$InstanceHolder").getDeclaredField("instance");
        holder.setAccessible(true);
        holder.set(null, create.newInstance());
        CustomNotifyDbHelper.getInstance().deleteAll();   // the DB stays open across the tests of a run
    }

    @Test
    public void reminderIsArmedAtItsWallClockTimeAndCancelled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a one-off event reminder tomorrow, one hour ahead of its time
        long eventTime = (System.currentTimeMillis() / 60000 + 26 * 60) * 60000;
        CustomNotifyDbHelper.getInstance().save(dinnerTomorrow(501, eventTime));

        CustomNotifyAlarm.getInstance().refresh();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The only alarm scheduled at this point is the reminder's, so the next scheduled alarm is
        // the one to check.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull("an alarm is armed for the reminder", alarm);
        assertEquals("the reminder time is wall-clock time and wakes the phone", AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(eventTime - 3600_000L, alarm.getTriggerAtMs());
        // The PendingIntent must start a service, namely CustomNotifyAlarmService, rather than
        // deliver a broadcast.
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        assertEquals(CustomNotifyAlarmService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // refresh records the id of the reminder it armed, here 501.
        assertEquals(501, MmkvPrefs.getInt(app, "current_custom_notify_id", 0));

        // cancelAlarm (used when an earlier reminder replaces the pending one) removes the armed alarm
        // (Robolectric matches PendingIntents without their kind, so a getBroadcast twin would pass too)
        Method cancel = CustomNotifyAlarm.class.getDeclaredMethod("cancelAlarm");
        cancel.setAccessible(true);
        cancel.invoke(CustomNotifyAlarm.getInstance());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    /**
     * Builds a reminder bean whose define_time comes from eventTime, formatted to the minute in
     * the default time zone; every other field is fixed, so tests differ only in id and time.
     */
    private static CustomItemBean dinnerTomorrow(int id, long eventTime) {
        CustomItemBean reminder = new CustomItemBean();
        reminder.setDefine_id(id);
        reminder.setTitle("Dinner");
        reminder.setDefine_type(1);
        reminder.setIs_open(1);
        reminder.setRepeat_notify("0");
        reminder.setRemind_time("1");
        reminder.setDefine_time(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(eventTime)));
        return reminder;
    }

    /**
     * Keeps only alarms whose PendingIntent's saved intent names CustomNotifyAlarmService. Alarms
     * with no operation, or whose intent has no component, are skipped, such as the action-only
     * broadcast the wake-alarm test sets.
     */
    private static List<ShadowAlarmManager.ScheduledAlarm> reminderAlarms(AlarmManager alarms) {
        List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            if (a.operation != null && shadowOf(a.operation).getSavedIntent().getComponent() != null
                    && CustomNotifyAlarmService.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
                found.add(a);
            }
        }
        return found;
    }

    /** A wake alarm on the phone (the system's next alarm clock) does not keep a new reminder from being armed. */
    @Test
    public void phoneWakeAlarmDoesNotKeepTheReminderUnarmed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        long eventTime = (System.currentTimeMillis() / 60000 + 26 * 60) * 60000;
        // The broadcast PendingIntent has only an action, so reminderAlarms leaves it out of the
        // count below.
        PendingIntent clock = PendingIntent.getBroadcast(app, 7, new Intent("phone.clock.WAKE"), PendingIntent.FLAG_IMMUTABLE);
        // The phone's alarm clock is set 5 hours before the event, 21 hours ahead. The reminder
        // must still get its own alarm, at eventTime minus one hour.
        alarms.setAlarmClock(new AlarmManager.AlarmClockInfo(eventTime - 5 * 3600_000L, clock), clock);
        CustomNotifyDbHelper.getInstance().save(dinnerTomorrow(502, eventTime));

        CustomNotifyAlarm.getInstance().refresh();

        List<ShadowAlarmManager.ScheduledAlarm> armed = reminderAlarms(alarms);
        assertEquals(1, armed.size());
        assertEquals(eventTime - 3600_000L, armed.get(0).getTriggerAtMs());
    }

    /** The pending reminder moved five hours later: its alarm moves with it (it stayed, and rang five hours early). */
    @Test
    public void movingThePendingReminderLaterMovesItsAlarm() throws Exception {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        long eventTime = (System.currentTimeMillis() / 60000 + 26 * 60) * 60000;
        CustomNotifyDbHelper.getInstance().save(dinnerTomorrow(503, eventTime));
        CustomNotifyAlarm.getInstance().refresh();
        // Same id 503, moved 5 hours later. After the second refresh there must be exactly one
        // reminder alarm, at eventTime + 5h - 1h = eventTime + 4h, so the old alarm was replaced,
        // not kept beside the new one.
        CustomNotifyDbHelper.getInstance().update(dinnerTomorrow(503, eventTime + 5 * 3600_000L));   // as the list takes an edit
        CustomNotifyAlarm.getInstance().refresh();

        List<ShadowAlarmManager.ScheduledAlarm> armed = reminderAlarms(alarms);
        assertEquals(1, armed.size());
        assertEquals(eventTime + 4 * 3600_000L, armed.get(0).getTriggerAtMs());
    }

    /** Deleting the last reminder from the reminder list takes its alarm away. */
    @Test
    public void deletingTheReminderInTheListCancelsItsAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        BackendServer server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        try {
            BackendAccounts.online();
            LoginInfoBean me = BackendAccounts.register(server, "13800000852");
            BackendAccounts.logIn(me);
            long eventTime = (System.currentTimeMillis() / 60000 + 26 * 60) * 60000;
            CustomItemBean asked = dinnerTomorrow(502, eventTime);
            // the reminder as AddCustomNotifyActivity saves it: on the backend, then its answer in the local DB
            JsonElement saved = BackendAccounts.post(server, "v3/define/save", me.getToken(), "is_open", "1", "define_type", "1",
                    "title", asked.getTitle(), "define_time", asked.getDefine_time(), "remind_time", "1", "repeat_notify", "0",
                    "shock_type", "short", "notify_mode", "RED");
            // The local DB stores the backend's answer, not the locally built bean, so ids match
            // on both sides.
            CustomItemBean reminder = new Gson().fromJson(saved, CustomItemBean.class);
            CustomNotifyDbHelper.getInstance().save(reminder);
            CustomNotifyAlarm.getInstance().refresh();
            assertEquals(1, reminderAlarms(alarms).size());
            // The armed id must be the backend's define_id, read with -1 as the default so that a
            // missing value cannot pass by chance.
            assertEquals(reminder.getDefine_id(), MmkvPrefs.getInt(app, "current_custom_notify_id", -1));

            CustomNotifyListActivity list = Robolectric.buildActivity(CustomNotifyListActivity.class).setup().get();
            RecyclerView rows = list.findViewById(R.id.custom_list_recycler);
            // The list fills its rows after its own load, so the test waits for exactly one bound
            // row.
            BackendAccounts.await(() -> rows.getChildCount() == 1);
            // A long click on the row opens the common confirm dialog; confirming deletes the
            // reminder.
            rows.getChildAt(0).findViewById(R.id.custom_list_item_cl).performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_sure_tv).performClick();
            BackendAccounts.await(list::isFinishing);

            assertTrue("the last reminder is gone, so is the screen", list.isFinishing());
            assertTrue(reminderAlarms(alarms).isEmpty());
            // With -1 as both the default and the expected value, this passes whether the key is
            // removed or set to -1.
            assertEquals(-1, MmkvPrefs.getInt(app, "current_custom_notify_id", -1));
        } finally {
            ApiClient.setBackend(null);
            server.close();
        }
    }

    /** A reminder added from the list on yesterday's and tomorrow's weekdays is kept for both, and armed for tomorrow (only the first day was kept). */
    @Test
    public void reminderAddedOnTwoWeekdaysIsKeptForBoth() throws Exception {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        BackendServer server = new BackendServer().start();
        ApiClient.setBackend(server.url());
        try {
            BackendAccounts.online();
            BackendAccounts.logIn(BackendAccounts.register(server, "13800000853"));
            CustomNotifyListActivity list = Robolectric.buildActivity(CustomNotifyListActivity.class).setup().get();
            // The list's top-right icon opens AddCustomNotifyActivity; its started intent is used
            // to build the add screen.
            PhoneTouch.tap(list.findViewById(R.id.top_bar_right_icon));
            AddCustomNotifyActivity add = Robolectric.buildActivity(AddCustomNotifyActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            ((EditText) add.findViewById(R.id.add_custom_title_edittext)).setText("Yoga");
            View repeat = add.findViewById(R.id.add_custom_repeat_layout);
            ((View) repeat.getParent().getParent()).scrollTo(0, repeat.getTop());   // scrolled down to the row
            PhoneTouch.tap(repeat);
            Dialog picker = ShadowDialog.getLatestDialog();
            // The weekday list is the first child of the bottom dialog's main layout.
            RecyclerView days = (RecyclerView) ((ViewGroup) picker.findViewById(R.id.dialog_bottom_main_layout)).getChildAt(0);
            long now = ShadowSystem.currentTimeMillis();   // the clock CustomNotifyDbHelper reads (Robolectric's)
            Calendar clock = Calendar.getInstance();
            clock.setTimeInMillis(now);
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Adding 5 modulo 7 maps Monday (2)
            // to 0, Saturday (7) to 5 and Sunday (1) to 6, matching rows that start on Monday.
            int today = (clock.get(Calendar.DAY_OF_WEEK) + 5) % 7;   // Monday is row 0
            // Adding 6 modulo 7 gives yesterday and adding 1 gives tomorrow. For a Monday (row 0)
            // that is rows 6 and 1. Each row is scrolled to and the looper idled, so its view
            // holder exists before the tap.
            for (int row : new int[] {(today + 6) % 7, (today + 1) % 7}) {   // yesterday's and tomorrow's rows, scrolled into sight
                days.scrollToPosition(row);
                ShadowLooper.idleMainLooper();
                PhoneTouch.tap(days.findViewHolderForAdapterPosition(row).itemView);
            }
            // The picker's save comes before the reminder's save, so the chosen weekdays are part
            // of the saved reminder.
            PhoneTouch.tap(picker.findViewById(R.id.dialog_bottom_save_tv));
            PhoneTouch.tap(add.findViewById(R.id.add_custom_save_tv));
            BackendAccounts.await(() -> !reminderAlarms(alarms).isEmpty());

            // One DB row is kept per chosen weekday, two in all.
            assertEquals(2, DbHelper.getDbUtils().findAll(CustomItemBean.class).size());
            // Tomorrow's occurrence is about one day ahead, and the next occurrence of yesterday's
            // weekday is about six days ahead. A trigger within 48 hours of now can only be
            // tomorrow's.
            assertTrue("tomorrow's, not yesterday's next week", reminderAlarms(alarms).get(0).getTriggerAtMs() < now + 2 * 24 * 3600_000L);
        } finally {
            ApiClient.setBackend(null);
            server.close();
        }
    }
}
