/*
 * Tracks how long the wearer has sat still and schedules a sedentary reminder through
 * AlarmManager. Connect, disconnect and step events arrive through EventBus. onReceive tags the
 * intent with an "action" extra and hands it to initReminder, which reloads the settings in init
 * and then cancels, postpones or arms the alarm. The alarm broadcasts RECEIVER_ACTION with action
 * REMINDER, which setAm turns into a notification plus the next alarm. Disconnects take effect
 * only after a one-minute Timer delay, and the timer, task, last-disconnect time and next alarm
 * time are static, so all instances share them.
 */
package com.qualazo.qualazo.receiver;

import com.qualazo.qualazo.utils.DateUtils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import common.Logger;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.HomeActivity;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.bean.NotifyDataModel;
import com.qualazo.qualazo.bean.Sedentary;
import com.qualazo.qualazo.bean.Step;
import com.qualazo.qualazo.utils.MmkvPrefs;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 接收到各种事件的时间开始计时
 * 定时发送提醒
 */
public class SedentaryReminderReceiver {
    public static final String PREF_SEDENTARY_START_TIME = "sendentary_start_time"; //久坐的起始时间
    public static final String STEP_DATA_LAST = "last_step_data";//上一次的步数
    public static final String RECEIVER_ACTION = "send.sedentary.reminder";//发送循环计时广播的action
    public static final String CONNECT_STATE = "connect_state";//保存的连接状态
    public static boolean DEVICES_CONNECT_STATE;//是否连接状态
    private Context mContext;
    private  int action;
    private boolean isInweeks;//是否在重复日期内，为true
    private boolean isInTime;//是否在设定时间段内，为true
    private  int nextWeek;
    private static   TimerTask  task;
    private static Timer timer;
    /**
     * Starts at 0, so the first connect is never taken for a quick reconnect.
     */
    private  static   long  lastStopUTC;
    public static final int START = 1;//开始久坐记录,久坐起始时间也是
    public static final int STOP = 2;//停止久坐记录
    public static final int CHANGE = 3;//改变时，重新计时
    public static final int REMINDER = 4;//久坐提醒
    public static final int CHANGE_PARAMETER = 5;//改变提醒类型-主要实现延迟多少时间进行提醒
    private Sedentary sedentary;
    private PendingIntent sendIntent;
    private AlarmManager am;
    /**
     * CHANGE_PARAMETER extends this value, so it must still hold the previous schedule.
     */
    private  static  long     nextTime;
    /**
     * Milliseconds in a minute; sit durations are stored in minutes and are multiplied by it.
     */
    private int oneMS = 60 * 1000;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(Intent intent){
         switch (intent.getAction()){
             case "com.qualazo.ble_divices_connect_action":
                 Logger.i("SedentaryReminderReceiver","START");
                 // The start time is reset only when the saved state says disconnected. A
                 // reconnect inside the delayed-stop minute therefore keeps the running sit
                 // period.
                 if (!MmkvPrefs.getBoolean(mContext,CONNECT_STATE, false)){
                     MmkvPrefs.put(mContext, PREF_SEDENTARY_START_TIME, System.currentTimeMillis());
                     Logger.i("SedentaryReminderReceiver","ReStart");
                 }
                 DEVICES_CONNECT_STATE = true  ;
                 MmkvPrefs.put(mContext,CONNECT_STATE, DEVICES_CONNECT_STATE);
                 // Drops a pending delayed disconnect, so its STOP doesn't run after the device is
                 // back.
                 if (timer != null) {
                     Logger.i("SedentaryReminderReceiver","timer != null");
                         timer.cancel();
                         timer = null;
                 }

                 if (task != null) {
                     Logger.i("SedentaryReminderReceiver","task != null");
                     task.cancel();
                     task = null;
                 }
                 long  UTCdiff = System.currentTimeMillis()-lastStopUTC;
                 // The current alarm is left untouched rather than restarted.
                 if (UTCdiff<= 60*1000)return;//间隔在一分钟内，为无效
                 Logger.i("SedentaryReminderReceiver","START_ture");
                 intent.putExtra("action",START) ;
                 break;
             case "com.qualazo.ble_divices_disconnect_action":
                 Logger.i("SedentaryReminderReceiver","STOP");
                 DEVICES_CONNECT_STATE = false  ;
                 // The task runs on the Timer's thread a minute later and marks the start time as
                 // -1. Its initReminder call cancels the alarm because the static connect flag is
                 // false by then, unless a connect in between cancelled the task.
                 task = new TimerTask() {
                     @Override
                     public void run() {
                         if (intent != null){
                             intent.putExtra("action",STOP) ;}
                         if (mContext!=null){
                             MmkvPrefs.put(mContext, PREF_SEDENTARY_START_TIME, -1L);
                             MmkvPrefs.put(mContext,CONNECT_STATE, DEVICES_CONNECT_STATE);
                             initReminder(mContext,intent);
                         }
                         if (timer != null){
                            timer.cancel();
                            timer = null;
                         }
                         if (task != null){
                            task.cancel();
                            task = null;
                         }
                         Logger.i("SedentaryReminderReceiver","STOP_ture");
                        }

                     };
                 if (timer == null)timer = new Timer();
                 if (task != null && timer !=null){
                     timer.schedule(task,1*60*1000);
                 }
                 lastStopUTC = System.currentTimeMillis();
                 // Skips initReminder, so the alarm stays armed until the delayed task runs.
                 return;
             case "com.qualazo.ble_step_data_available_action":
                 intent.putExtra("action",CHANGE) ;
                 Step step = (Step) intent.getSerializableExtra("extra_ble_data_tag_step");
                 int lastStep = MmkvPrefs.getInt(mContext,STEP_DATA_LAST,0);
                 // The new count is saved before the check, so the next event compares against it.
                 MmkvPrefs.put(mContext,STEP_DATA_LAST,step.getSteps());
                 // An unchanged or zero count is not movement, so the sit period and alarm are
                 // kept as they are.
                 if (step.getSteps() == lastStep||step.getSteps() == 0){
                     return;
                 }
                 MmkvPrefs.put(mContext, PREF_SEDENTARY_START_TIME, System.currentTimeMillis());
                 break;
             default:
                 break;
        }
        // Other actions, the reminder broadcast among them, arrive with whatever action extra they
        // carry; setAm treats a missing one as CHANGE.
        initReminder(mContext,intent);
    }

    private void initReminder(Context context,Intent intent) {
        init(context,intent);
        // If the reminder is off or the device is disconnected, any pending alarm is cancelled,
        // whatever the action.
        if (!(sedentary.isOpen()&& DEVICES_CONNECT_STATE)){
            am.cancel(sendIntent);
            return;
        }
        if (!isTimeIncluded()) {
            // This is negative once today's start time has passed.
            long differTime = sedentary.getStartTime() - DateUtils.parseWithPattern("HH:mm", (DateUtils.getHour() + ":" + DateUtils.getMin()));
            //如果今天在设定日期里，并且今天时间在设定日期之前，直接设置时间，
            //如果在设定日期里，今天时间在设定日期之后，或者，若今天的日期不在设定日期之内，从日期中取天数,相加？
            //今天没有在时间或者日期以内的，需要查询最近的一天
            int nowweek = DateUtils.getWeek();
            char[] weeks = sedentary.getRepeatRemind().toCharArray();
            // Today is chosen only if it is a repeat day and the start is still ahead. Otherwise
            // the loop finds the nearest later repeat day, wrapping past 7.
            if (isWeek(nowweek, weeks) && differTime>0) {
                nextWeek = nowweek;
            } else{
                for (int i = 1; i<=7 ;i++){
                    nextWeek = nowweek + i;
                    if (nextWeek > 7)nextWeek -= 7;
                    if (isWeek(nextWeek,weeks)){
                        break;}
                }
            }
            int nextD = nextWeek - nowweek;
            // nextD lies between -6 and 7, and a zero or negative offset moves a week ahead. At
            // most 7 days are added, so the int product stays in range.
            if (nextD > 0|| nextD==0&&differTime>0){
            }else {nextD += 7;}
            // Example: at 20:00, with start 09:00, a 60-minute sit and tomorrow a repeat day,
            // differTime is -11 h and nextD is 1. The alarm is therefore set for 10:00 tomorrow.
            nextTime = System.currentTimeMillis() + differTime + (nextD * 24 * 60 * 1000 * 60)+sedentary.getSitWhenlong()*60*1000  ;
            am.set(AlarmManager.RTC_WAKEUP,   nextTime, sendIntent);
            Logger.i("SedentaryReminderReceiver",DateUtils.formatWithPattern("HH:mm:ss",nextTime));
            return;
        }else{
            setAm(intent);
        }
    }

    public SedentaryReminderReceiver(Context context){
        mContext=context;
    }

    //提醒时间是否再开始与停止时间内
    private boolean isTimeIncluded() {
        long localtime = System.currentTimeMillis();
        String timehm = DateUtils.formatWithPattern("HH:mm", localtime);
        // Round-tripping through HH:mm drops the date, so the value compares directly with the
        // stored start and stop times of day.
        localtime = DateUtils.parseWithPattern("HH:mm", timehm);
        int week = DateUtils.getWeek();
        char[] weeks = sedentary.getRepeatRemind().toCharArray();
        isInweeks = false;
            isInweeks = isWeek(week, weeks);
            if (sedentary.getStartTime() < sedentary.getStopTime()) {
                // The window ends one sit period before the stop time, so the last reminder still
                // falls inside it. For example, 09:00 to 18:00 with 60 minutes gives 09:00 < t <
                // 17:00.
                isInTime = localtime > sedentary.getStartTime() && localtime < sedentary.getStopTime()-sedentary.getSitWhenlong()*60*1000;
            } else {
                // A start at or after the stop means the window wraps past midnight, so either
                // side counts.
                isInTime = localtime >= sedentary.getStartTime() || localtime <= sedentary.getStopTime()-sedentary.getSitWhenlong()*60*1000;
            }
        return isInTime && isInweeks ;
    }

    /**
     * Every char of the repeat string must be a digit, or Integer.parseInt throws. Digit d maps to
     * week value d+2, with 6 wrapping to 1, so the default "01234" covers values 2 to 6.
     */
    private boolean isWeek(int week,char [] weeks){
        boolean isWeek= false;
        for (int i = 0; i < weeks.length; i++) {
            int num = Integer.parseInt(String.valueOf(weeks[i]));
            num += 2;
            if (num > 7) {
                num -= 7;
            }
            if (week == num) {
                isWeek = true;
                break;
            }else {
                isWeek = false;
            }
        }
        return isWeek;
    }

    private void setAm(Intent intent) {
        action = intent.getIntExtra("action",CHANGE);
        switch (action){
            case START:
                // START, CHANGE and REMINDER all arm the alarm one full sit period from now.
                // REMINDER re-arms it, so reminders repeat while sitting continues.
                nextTime = System.currentTimeMillis() + oneMS * sedentary.getSitWhenlong();
                am.set(AlarmManager.RTC_WAKEUP,  nextTime,sendIntent);
                break;
            case STOP:
                am.cancel(sendIntent);
                break;
            case CHANGE:
                MmkvPrefs.put(mContext, PREF_SEDENTARY_START_TIME, System.currentTimeMillis());
                nextTime = System.currentTimeMillis() + oneMS * sedentary.getSitWhenlong();
                am.set(AlarmManager.RTC_WAKEUP,  nextTime,sendIntent);
                break;
            case REMINDER:
                nextTime = System.currentTimeMillis() + oneMS * sedentary.getSitWhenlong();
                NotifyDataModel ndm = new NotifyDataModel(mContext);
                ndm.setUser_NickName(QualaZoApplication.currentOwner.getNickName());
                ndm.setNotify_type(NotifyDataModel.NOTIFY_TYPE_SEDENTARY, true);
                ndm.setNotify_Id(12456);
                ndm.setTargetIntent(new Intent(mContext, HomeActivity.class));
                ndm.setNotify_title(mContext.getString(R.string.sedentary_reminder));
                // The notification needs a logged-in owner, but the next alarm is set either way.
                if (QualaZoApplication.currentOwner.isLogin()){
                    NotifyDataModel.ShowNotify(mContext, ndm);}
                am.set(AlarmManager.RTC_WAKEUP,  nextTime, sendIntent);
                Logger.i("SedentaryReminderReceiver", "send");
                break;
            case CHANGE_PARAMETER:
                MmkvPrefs.put(mContext, PREF_SEDENTARY_START_TIME, System.currentTimeMillis());
                int changeSit = intent.getIntExtra("changeSitPoor",0);
                // A positive changeSitPoor postpones the previous alarm by that many minutes, e.g.
                // 10:00 plus 15 gives 10:15. Otherwise a full period restarts from now.
                if (changeSit>0){
                    nextTime =nextTime+oneMS*changeSit;
                }else{
                    nextTime = System.currentTimeMillis() + oneMS * sedentary.getSitWhenlong();
                }
                am.set(AlarmManager.RTC_WAKEUP,  nextTime,sendIntent);
                break;
            default:
                break;
        }
        Logger.i("SedentaryReminderReceiver",DateUtils.formatWithPattern("HH:mm:ss",nextTime));
    }
    private void init(Context context,Intent intent){
        Intent sRIntent = new Intent(RECEIVER_ACTION);
        sRIntent.putExtra("action",REMINDER) ;
        // Settings are read on each init, so a switched-off reminder or a new sitting length is seen.
            sedentary = new Sedentary(MmkvPrefs.getBoolean(context, NotifyRemindSettings.sedentarySwitchKey, NotifyRemindSettings.sedentarySwitchDefault),
                    MmkvPrefs.getInt(context, "sitWhenlong", 60),
                    MmkvPrefs.getLong(context, "startTime", DateUtils.parseWithPattern("HH:mm", "09:00")),
                    MmkvPrefs.getLong(context, "stopTime", DateUtils.parseWithPattern("HH:mm", "18:00")),
                    MmkvPrefs.getString(context, "repeatRemind", "01234"));
        // Built once per instance and reused, so every set and cancel here targets the same alarm.
        if (sendIntent == null ){
            sendIntent = PendingIntent.getBroadcast(context, 0, sRIntent, common.LocaleUtils.pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));}
        if (am == null){
            am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);}
    }
}
