package com.qualazo.qualazo.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.qualazo.qualazo.service.WaterTimeAlarmService;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.ReminderManager;
import common.LocaleUtils;

import java.text.SimpleDateFormat;

/**
 * Singleton that keeps the drink-water reminder alarm. The alarm starts WaterTimeAlarmService.
 */
public class WaterTimeAlarm {
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    /**
     * Minute-precision formatter. SimpleDateFormat is not thread-safe.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private static class InstanceHolder{
        private static WaterTimeAlarm instance = new WaterTimeAlarm();

        static WaterTimeAlarm get(){
            return instance;
        }
    }

    private WaterTimeAlarm() {
        init();
    }

    public static WaterTimeAlarm getInstance() {
        return InstanceHolder.get();
    }
    private void init() {
        alarmManager = (AlarmManager) Utils.getApp().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setClass(Utils.getApp(), WaterTimeAlarmService.class);

        // Same request code and flags each time, so scheduling again replaces the earlier alarm.
        pendingIntent = PendingIntent.getService(Utils.getApp(), 0, intent, LocaleUtils.pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private void cancelAlarm() {
        Intent intent = new Intent();
        intent.setClass(Utils.getApp(), WaterTimeAlarmService.class);
        PendingIntent pendingIntent = PendingIntent.getService(Utils.getApp(), 0, intent, LocaleUtils.pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Returns the clock reading rounded down to the minute plus the database delay. For example,
     * 10:15:42 becomes 10:15:00, and adding 1,800,000 ms gives 10:45:00. If parsing fails, the
     * unrounded reading is used.
     */
    public long getNextTriggerTime() {
        long triggerTime = System.currentTimeMillis();
        try {
              triggerTime = dateFormat.parse(dateFormat.format(triggerTime)).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return triggerTime + ReminderManager.getInstance().getMillisUntilNextDrink();
    }

    /**
     * Does nothing while the notify switch is off. Otherwise it replaces the pending alarm with one
     * for the next open drink time, or removes it when there is none.
     */
    public void refresh() {

        if(!NotifyRemindSettings.loadWaterTimeSettings(Utils.getApp()).isNotifySwitch()){
            return;
        }

        // getNextAlarmClock() reports only setAlarmClock alarms, never this one: drop the pending
        // alarm and arm the next drink time afresh (none when no drink time is open).
        cancelAlarm();
        schedule();
    }

    /**
     * A delay of 0 means no reminder is due, so no alarm is set. getNextTriggerTime queries the
     * delay again.
     */
    public void schedule(){

        long millistUntilNextDrink  = ReminderManager.getInstance().getMillisUntilNextDrink();

        if(millistUntilNextDrink != 0){
            long nextTriggerTime = getNextTriggerTime();
            // The trigger time is a wall-clock time, so the alarm is set on RTC_WAKEUP.
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    nextTriggerTime, pendingIntent);
        }
    }
}
