package com.qualazo.qualazo.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.bean.CustomItemBean;
import com.qualazo.qualazo.service.CustomNotifyAlarmService;
import com.qualazo.qualazo.utils.CustomNotifyDbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import common.LocaleUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Singleton that keeps one alarm for the custom reminder whose notify time comes next. The alarm
 * starts CustomNotifyAlarmService.
 */
public class CustomNotifyAlarm {
    /**
     * Minute-precision formatter shared by this instance. SimpleDateFormat is not thread-safe, so
     * use it from one thread only.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    /** Trigger time of this app's pending alarm; 0 when none is set (or since the process started). */
    private long alarmTime;

    /**
     * Holder idiom: the instance, with its AlarmManager and PendingIntent, is built on the first
     * getInstance() call under class-initialisation locking.
     */
    private static class InstanceHolder{
         private static CustomNotifyAlarm instance = new CustomNotifyAlarm();
         static CustomNotifyAlarm get(){
             return instance;
         }
    }

    public static CustomNotifyAlarm getInstance() {
        return InstanceHolder.get();
    }

    private void init() {
        alarmManager = (AlarmManager) Utils.getApp().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setClass(Utils.getApp(), CustomNotifyAlarmService.class);

        // Request code 0 with FLAG_UPDATE_CURRENT resolves to the same PendingIntent every time,
        // so a new alarm replaces the earlier one instead of adding a second.
        pendingIntent = PendingIntent.getService(Utils.getApp(), 0, intent, LocaleUtils.pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private CustomNotifyAlarm() {
        init();
    }

    /**
     * findNextReminder() must return a non-null bean, because scheduleAlarm dereferences it.
     */
    private void scheduleCurrent() {
        CustomItemBean customItemBean = CustomNotifyDbHelper.getInstance().findNextReminder();
        scheduleAlarm(customItemBean);
    }

    private void scheduleAlarm(CustomItemBean customItemBean) {

        // The clock reading is rounded down to the whole minute by formatting and reparsing it.
        // For example, a value at 10:15:42.300 becomes 10:15:00.000. If parsing fails, the
        // unrounded value is kept.
        long triggerTime = System.currentTimeMillis();

        try {
            triggerTime = dateFormat.parse(dateFormat.format(triggerTime)).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A notify time of 0 means nothing is left to remind of: a pending alarm (of a deleted or
        // closed reminder) is cancelled. A time equal to the rounded current minute is skipped.
        if(customItemBean.getNotify_time() == 0 || triggerTime == customItemBean.getNotify_time()){
            if (customItemBean.getNotify_time() == 0) cancelAlarm();
            return;
        }

        // Records under current_custom_notify_id which item the pending alarm belongs to.
        MmkvPrefs.put(Utils.getApp(),"current_custom_notify_id",customItemBean.getDefine_id());

        // notify_time is a wall-clock time, so the alarm is set on RTC_WAKEUP, which wakes the
        // device. setAndAllowWhileIdle still lets the alarm fire while the device is idle.
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                customItemBean.getNotify_time(), pendingIntent);
        alarmTime = customItemBean.getNotify_time();

    }

    private void cancelAlarm() {
        Intent intent = new Intent();
        intent.setClass(Utils.getApp(), CustomNotifyAlarmService.class);
        PendingIntent pendingIntent = PendingIntent.getService(Utils.getApp(), 0, intent, LocaleUtils.pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));
        alarmManager.cancel(pendingIntent);
        alarmTime = 0;
        MmkvPrefs.remove(Utils.getApp(), "current_custom_notify_id");
    }


    /**
     * Direct database lookup. DbException propagates to the caller.
     */
    public CustomItemBean getItem(int id) throws DbException {

        return CustomNotifyDbHelper.getInstance().findById(id);

    }

    /**
     * Reconciles the alarm with the database. It sets one if none exists, resets it if its time
     * has passed, and replaces it when the next reminder's id or time differs from the pending one.
     */
    public void refresh() {

        //如果没有打开的提醒，直接return
        try {
            boolean hasOpenReminder = CustomNotifyDbHelper.getInstance().hasOpenReminder();
            if (!hasOpenReminder) {
                cancelAlarm();
                return;
            }
        } catch (DbException e1) {
            // On a database error the open check is skipped and scheduling goes on as if a
            // reminder were open.
            e1.printStackTrace();
        }

        //如果不存在正在运行的定时器，就设定当前定时器
        // (this app's own alarm: getNextAlarmClock is the phone's next alarm clock, not this one)
        if (alarmTime == 0) {
            scheduleCurrent();
        } else {
           //存在当前定时器时，如果定时器trigger时间已经小于此时时间，就在此处重设定时器

            // The time scheduleAlarm set; once it has passed, the branch below reschedules.
            long nextAlarmTime = alarmTime;

            SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateTime1 = dateFormat1.format(nextAlarmTime);

            //重新获取提醒项

            CustomItemBean customItemBean = CustomNotifyDbHelper.getInstance().findNextReminder();

            if (nextAlarmTime <= System.currentTimeMillis()) {  //定时器时间已过，重新设定
                   scheduleCurrent();
            } else if(customItemBean.getNotify_time() != nextAlarmTime || customItemBean.getDefine_id()
                    != MmkvPrefs.getInt(Utils.getApp(), "current_custom_notify_id", -1)){  // the next reminder changed: replace the alarm
                  // The pending alarm is cancelled before the next one is set.
                  cancelAlarm();
                  scheduleAlarm(customItemBean);
            }

        }
    }


}
