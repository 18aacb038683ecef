/*
 * Checks that firing a reminder alarm starts its service, which posts a notification, writes a
 * light setting to the paired jewelry and arms the next alarm. Each test first binds the alarm
 * singletons to this run's application and logs a user in with a paired jewelry. It then stores
 * reminders, or water times, and starts the service. The first test builds the service directly,
 * while the water test fires the scheduled PendingIntent and builds the service from the intent it
 * started. Results are read from the notification shadow, from the jewelry's stored settings and
 * from the scheduled alarms.
 */
package com.qualazo.qualazo.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.qualazo.qualazo.activity.PairedJewelry;
import com.qualazo.qualazo.bean.CustomItemBean;
import com.qualazo.qualazo.bean.WaterTimeBean;
import com.qualazo.qualazo.data.CustomNotifyAlarm;
import com.qualazo.qualazo.data.WaterTimeAlarm;
import com.qualazo.qualazo.utils.CustomNotifyDbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.ReminderManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import jewelry.StandInJewelry;

/** A reminder alarm starts its service: notification, jewelry alert (setting type 2: seconds, R, G, B), next alarm. */
@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private StandInJewelry jewelry;

    /** The alarm singletons keep the AlarmManager of the first application in the run: bind them to this test's. */
    @Before
    public void connect() throws Exception {
        // Initialises the utility library with this test's application before the fresh alarm
        // instances below are built.
        com.blankj.utilcode.util.Utils.init(app);
        // For each class, a new instance is built through its private no-argument constructor. It
        // is then written into the static field of the nested InstanceHolder class, so a later
        // getInstance returns an object made in this test's environment.
        for (Class<?> c : new Class<?>[]{CustomNotifyAlarm.class, WaterTimeAlarm.class}) {
            Constructor<?> create = c.getDeclaredConstructor();
            create.setAccessible(true);
            Field holder = Class.forName(c.getName() + "$InstanceHolder").getDeclaredField("instance");
            holder.setAccessible(true);
            holder.set(null, create.newInstance());
        }
        MmkvPrefs.put(app, "user_login", true);
        jewelry = PairedJewelry.connect("TWO10", "AA:BB:CC:DD:EE:07");   // a model these reminders are shown for
    }

    @After
    public void forget() throws Exception {
        // Clears the water switch set by the water test, so the next test starts with water
        // reminders off.
        MmkvPrefs.remove(app, NotifyRemindSettings.waterTimeSwitchKey);
        PairedJewelry.forget("user_login");
    }

    private static void reminder(int id, String title, long eventTime, String colour) {
        CustomItemBean r = new CustomItemBean();
        r.setDefine_id(id);
        r.setTitle(title);
        r.setDefine_type(1);
        r.setIs_open(1);
        r.setRepeat_notify("0");
        r.setRemind_time("1");   // one hour ahead of the event
        r.setNotify_mode(colour);
        r.setDefine_time(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(eventTime)));
        CustomNotifyDbHelper.getInstance().save(r);
    }

    @Test
    public void customReminderAlarmNotifiesSignalsAndArmsTheNext() {
        // Integer division floors the clock to the whole minute. For example, 10:37:42 becomes
        // 10:37:00, which matches what the minute-precision define_time keeps, so expected trigger
        // times compare exactly.
        long minute = System.currentTimeMillis() / 60000 * 60000;
        // The event is one hour ahead and the reminder fires one hour before it, so it is due at
        // this minute. The Cinema event at minute+3h fires at minute+2h, for example 10:37 becomes
        // 13:37, which fires at 12:37.
        reminder(611, "Dinner", minute + 3600_000L, "BLUE");            // due now
        reminder(612, "Cinema", minute + 3 * 3600_000L, "RED");         // due in two hours
        // The service acts on the reminder stored under this key. After it runs, the key must hold
        // 612, as the last assertion checks.
        MmkvPrefs.put(app, "current_custom_notify_id", 611);           // as refresh stored it when it armed 611

        Robolectric.buildService(CustomNotifyAlarmService.class, new Intent(app, CustomNotifyAlarmService.class))
                .create().startCommand(0, 1);
        // Settings are read only after this pump, so the service's write to the jewelry has to be
        // processed by then.
        StandInJewelry.pump(300);

        assertEquals("Custom notify type event push：Dinner",
                shadowOf(shadowOf(notifications).getNotification(20180327)).getContentText().toString());
        // Type 2 holds seconds, R, G, B, so {6, 0, 0, 0xFF} reads as 6 seconds with red 0, green 0
        // and blue 255.
        assertArrayEquals("6 s, blue", new byte[]{6, 0, 0, (byte) 0xFF}, jewelry.settings.get(2));
        // Dinner has fired, so the armed alarm should be Cinema's reminder time of minute+2h, not
        // an alarm for 611 again.
        assertEquals("the next reminder is armed", minute + 2 * 3600_000L,
                alarmFor(CustomNotifyAlarmService.class).getTriggerAtMs());
        assertEquals(612, MmkvPrefs.getInt(app, "current_custom_notify_id", 0));
    }

    @Test
    public void waterAlarmNotifiesSignalsAndArmsTheNextDrink() throws Exception {
        MmkvPrefs.put(app, NotifyRemindSettings.waterTimeSwitchKey, true);
        WaterTimeBean drink = new WaterTimeBean();
        drink.setPosition(0);
        drink.setOpen(true);
        // The drink time is two hours ahead as HH:mm and is saved for all seven day numbers, so
        // refresh finds an open time to arm.
        drink.setDrinkTime(new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + 7200_000L)));
        ReminderManager.getInstance().saveWaterTimesForDays(Collections.singletonList(drink), Arrays.asList(1, 2, 3, 4, 5, 6, 7));
        WaterTimeAlarm.getInstance().refresh();

        alarmFor(WaterTimeAlarmService.class).operation.send();   // the alarm goes off: its PendingIntent starts the service
        // Building from the intent the fired alarm recorded exercises the extras the alarm
        // actually carries.
        Robolectric.buildService(WaterTimeAlarmService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        StandInJewelry.pump(300);

        assertEquals("Water time reminder", shadowOf(shadowOf(notifications).getNotification(20180302)).getContentTitle().toString());
        // Bytes are 6 seconds, red 0, green 255 and blue 255.
        assertArrayEquals("6 s, cyan", new byte[]{6, 0, (byte) 0xFF, (byte) 0xFF}, jewelry.settings.get(2));
        assertNotNull("the next drink is armed", alarmFor(WaterTimeAlarmService.class));
    }

    /** The alarm that starts the given service (the keep-alive may have armed its own beside it). */
    private ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> service) {
        // Scheduled alarms are scanned in order. The first one whose PendingIntent explicitly
        // names the given service class is returned. Alarms with implicit intents are skipped, and
        // null means no such alarm is armed.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            Intent started = shadowOf(a.operation).getSavedIntent();
            if (started.getComponent() != null && service.getName().equals(started.getComponent().getClassName())) return a;
        }
        return null;
    }
}
