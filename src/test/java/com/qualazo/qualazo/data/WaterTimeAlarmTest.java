package com.qualazo.qualazo.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import com.qualazo.qualazo.BackendAccounts;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.WaterTimeSettingActivity;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.WaterTimeBean;
import com.qualazo.qualazo.service.WaterTimeAlarmService;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.ReminderManager;
import com.qualazo.qualazo.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import backend.BackendServer;

/** With the drink-water switch on, the next drink time of the week is armed as a wall-clock alarm; turned off, none stays; the settings screen keeps the weekdays. */
@RunWith(RobolectricTestRunner.class)
public class WaterTimeAlarmTest {

    /** The alarm singleton keeps the AlarmManager of the first application in the run: bind it to this test's. */
    @Before
    public void freshAlarm() throws Exception {
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        java.lang.reflect.Constructor<WaterTimeAlarm> create = WaterTimeAlarm.class.getDeclaredConstructor();
        create.setAccessible(true);
        java.lang.reflect.Field holder = Class.forName(WaterTimeAlarm.class.getName() + "$InstanceHolder").getDeclaredField("instance");
        holder.setAccessible(true);
        holder.set(null, create.newInstance());
        ReminderManager.getInstance().deleteAllWeeks();   // the DB helper outlives a test: no drink times left from another
    }

    @Test
    public void nextDrinkTimeIsArmedOnWallClock() {
        Application app = RuntimeEnvironment.getApplication();
        JewelryNotifyModel water = NotifyRemindSettings.loadWaterTimeSettings(app);
        water.setNotifySwitch(true);
        NotifyRemindSettings.saveWaterTimeSettings(app, water);
        // one drink time, two hours from now (whole minutes), every day of the week
        long drinkAt = (System.currentTimeMillis() / 60000 + 120) * 60000;
        WaterTimeBean drink = new WaterTimeBean();
        drink.setPosition(0);
        drink.setOpen(true);
        drink.setDrinkTime(new SimpleDateFormat("HH:mm").format(new Date(drinkAt)));
        ReminderManager.getInstance().saveWaterTimesForDays(Collections.singletonList(drink),
                Arrays.asList(1, 2, 3, 4, 5, 6, 7));

        WaterTimeAlarm.getInstance().refresh();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull("an alarm is armed for the next drink", alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // (a minute may tick over between the two clock readings of the alarm code)
        assertTrue("armed at " + new Date(alarm.getTriggerAtMs()) + ", drink at " + new Date(drinkAt),
                Math.abs(alarm.getTriggerAtMs() - drinkAt) <= 60000);
        assertEquals(WaterTimeAlarmService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // the user turns that drink time off: no alarm may stay armed for it
        drink.setOpen(false);
        ReminderManager.getInstance().replaceWaterTime(drink, Arrays.asList(1, 2, 3, 4, 5, 6, 7));
        WaterTimeAlarm.getInstance().refresh();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    /** The settings screen: a weekday ticked is saved with the others (Monday to Friday by default). */
    @Test
    public void settingsScreenAddsAWeekday() {
        WaterTimeSettingActivity screen = Robolectric.buildActivity(WaterTimeSettingActivity.class).setup().get();
        screen.findViewById(R.id.repeat_remind_cb_sat).performClick();
        assertEquals("012345", MmkvPrefs.getString(screen, "water_time_repeat_remind", ""));
    }

    /** The first drink time's picker (hour and minute wheels) stores the picked time with the others. */
    @Test
    public void settingsScreenMovesADrinkTime() {
        MmkvPrefs.remove(QualaZoApplication.appContext, "default_water_times");
        WaterTimeSettingActivity screen = Robolectric.buildActivity(WaterTimeSettingActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.water_time_setting_recyclerView);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.water_time_item).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.hh_wl)).setSeletion(7);
        ((WheelView) picker.findViewById(R.id.mm_wl)).setSeletion(45);
        picker.findViewById(R.id.dialog_bottom_save_tv).performClick();
        assertTrue(MmkvPrefs.getString(screen, "default_water_times", "").startsWith("07:45,09:00,"));
        MmkvPrefs.remove(screen, "default_water_times");
    }

    /** At login: the server's drink-water settings with no weekday ticked are synced, drink times included. */
    @Test
    public void serverSettingsWithNoWeekdayAreSynced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = new BackendServer().start();
        try {
            ApiClient.setBackend(server.url());
            String token = BackendAccounts.register(server, "13800000076").getToken();
            QualaZoApplication.currentOwner.setToken(token);
            BackendAccounts.post(server, "v3/water/save", token, "is_open", "1", "repeat_notify", "",
                    "water_one", "08:15", "water_one_state", "1", "water_two", "10:15", "water_two_state", "1");
            MmkvPrefs.remove(app, "water_time_data_init");
            MmkvPrefs.remove(app, "default_water_times");

            DataSync.syncWaterSettings();
            BackendAccounts.await(() -> MmkvPrefs.getBoolean(app, "water_time_data_init", false));

            assertTrue(MmkvPrefs.getBoolean(app, "water_time_data_init", false));
            assertTrue(MmkvPrefs.getString(app, "default_water_times", "").startsWith("08:15,10:15,"));
            assertEquals("", MmkvPrefs.getString(app, "water_time_repeat_remind", "unset"));
        } finally {
            MmkvPrefs.remove(app, "water_time_data_init");
            MmkvPrefs.remove(app, "default_water_times");
            MmkvPrefs.remove(app, "water_time_repeat_remind");
            ApiClient.setBackend(null);
            server.close();
        }
    }
}
