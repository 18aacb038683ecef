package com.qualazo.qualazo.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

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

/** D5: a custom reminder is armed on AlarmManager at its wall-clock time, and cancelling removes that alarm. */
@RunWith(RobolectricTestRunner.class)
public class CustomNotifyAlarmTest {

    /** The alarm singleton keeps the AlarmManager of the first application in the run: bind it to this test's. */
    @Before
    public void freshAlarm() throws Exception {
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        java.lang.reflect.Constructor<CustomNotifyAlarm> create = CustomNotifyAlarm.class.getDeclaredConstructor();
        create.setAccessible(true);
        java.lang.reflect.Field holder = Class.forName(CustomNotifyAlarm.class.getName() + "$InstanceHolder").getDeclaredField("instance");
        holder.setAccessible(true);
        holder.set(null, create.newInstance());
    }

    @Test
    public void reminderIsArmedAtItsWallClockTimeAndCancelled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a one-off event reminder tomorrow, one hour ahead of its time
        long eventTime = (System.currentTimeMillis() / 60000 + 26 * 60) * 60000;
        CustomItemBean reminder = new CustomItemBean();
        reminder.setDefine_id(501);
        reminder.setTitle("Dinner");
        reminder.setDefine_type(1);
        reminder.setIs_open(1);
        reminder.setRepeat_notify("0");
        reminder.setRemind_time("1");
        reminder.setDefine_time(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(eventTime)));
        CustomNotifyDbHelper.getInstance().save(reminder);

        CustomNotifyAlarm.getInstance().refresh();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull("an alarm is armed for the reminder", alarm);
        assertEquals("the reminder time is wall-clock time", AlarmManager.RTC, alarm.getType());
        assertEquals(eventTime - 3600_000L, alarm.getTriggerAtMs());
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        assertEquals(CustomNotifyAlarmService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(501, MmkvPrefs.getInt(app, "current_custom_notify_id", 0));

        // cancelAlarm (used when an earlier reminder replaces the pending one) removes the armed alarm
        // (Robolectric matches PendingIntents without their kind, so a getBroadcast twin would pass too)
        Method cancel = CustomNotifyAlarm.class.getDeclaredMethod("cancelAlarm");
        cancel.setAccessible(true);
        cancel.invoke(CustomNotifyAlarm.getInstance());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}
