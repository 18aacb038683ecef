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
     * Does nothing while the notify switch is off. Otherwise it sets an alarm if none exists, or
     * replaces the existing one when the recomputed time is earlier.
     */
    public void refresh() {

        if(!NotifyRemindSettings.loadWaterTimeSettings(Utils.getApp()).isNotifySwitch()){
            return;
        }

        //如果不存在正在运行的定时器，就设定当前定时器
        if (alarmManager.getNextAlarmClock() == null) {
            schedule();
        } else {
            //存在当前定时器时，如果新的提醒时间早于定时器时间，就在此处重设定时器

            long nextAlarmTime = 0;

            // A failed read leaves this at 0. With a non-negative delay the existing alarm is then
            // kept.
            try {
                nextAlarmTime = alarmManager.getNextAlarmClock().getTriggerTime();
            } catch (Exception e) {
                e.printStackTrace();
            }

            SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateTime1 = dateFormat1.format(nextAlarmTime);

            //重新计算下次提醒时间

            long nextTriggerTime =getNextTriggerTime();

            // Only an earlier time replaces the alarm. A later or equal time leaves it.
            if(nextTriggerTime < nextAlarmTime){
                cancelAlarm();
                schedule();
            }
        }

    }

    /**
     * A delay of 0 means no reminder is due, so no alarm is set. getNextTriggerTime queries the
     * delay again.
     */
    public void schedule(){

        long millistUntilNextDrink  = ReminderManager.getInstance().getMillisUntilNextDrink();

        if(millistUntilNextDrink != 0){
            long nextTriggerTime = getNextTriggerTime();
            // The trigger time is a wall-clock time, so the alarm is set on RTC.
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC,
                    nextTriggerTime, pendingIntent);
        }
    }
}
