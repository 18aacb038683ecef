/*
 * Pulls reminder settings from the server into local storage and pushes step data and the walk
 * goal up to it, all as static calls that do not wait for a result. Each of the three sync methods
 * runs its Rx request on the io scheduler and handles the reply on the Android main thread. Only
 * on errorCode 0 does it write the server values into the custom-item database and its alarm, the
 * period and water models in NotifyRemindSettings, the current owner, and MmkvPrefs keys. Errors
 * and completion are ignored, so a failed sync leaves local settings as they were. uploadSteps
 * reads stored steps from the last synced day up to today, serializes them with stepsToJson, and
 * moves the stored sync time forward only when the server reports success.
 */
package com.qualazo.qualazo.data;

import android.content.Context;
import android.text.TextUtils;

import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.CustomItemBean;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.PeriodBean;
import com.qualazo.qualazo.bean.Step;
import com.qualazo.qualazo.bean.WaterInfoBean;
import com.qualazo.qualazo.bean.WaterTimeBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.CustomNotifyDbHelper;
import com.qualazo.qualazo.utils.DateUtils;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.ReminderManager;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.HttpResultSubscriber2;

import common.LocaleUtils;
import common.Logger;
import http.HttpUtils2;
import http.RequestParams;
import com.qualazo.library.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no state of its own: every method is static and works on shared state in
 * QualaZoApplication (appContext, currentOwner), DbHelper and MmkvPrefs, so calls can be made from
 * anywhere without an instance.
 */
public class DataSync {


    /**
     * 同步自定义项目
     */
    public static void syncCustomItems() {
        // The request passes two empty strings; on success the saved list is written through
        // CustomNotifyDbHelper before CustomNotifyAlarm.refresh runs, both on the main thread, so
        // the refresh comes after the save.
        ApiClient.customDefineApi.listDefines("", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<HttpBaseBean<List<CustomItemBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are swallowed with no log or retry, and the local custom items and
                    // alarms keep their previous state.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpBaseBean<List<CustomItemBean>> listHttpBaseBean) {
                        // Only errorCode 0 counts as success; any other code leaves the database
                        // and the alarms untouched.
                        if (listHttpBaseBean.getErrorCode() ==0){
                            CustomNotifyDbHelper.getInstance().saveAll(listHttpBaseBean.getData());
                            CustomNotifyAlarm.getInstance().refresh();
                        }
                    }
                });
    }

    /**
     * Builds a JSON array with one object per step, holding ts (the step time in whole seconds)
     * and step (the count); a null list returns an empty string, while an empty list returns "[]".
     */
    public static String stepsToJson(List<Step> steps) {
        if (steps == null){
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < steps.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {

                // Formats the step's date time to yyyy-MM-dd HH:mm:ss text and reparses that same
                // text with DateUtils.parseUtc, so ts depends on how parseUtc reads the text, not
                // directly on the step's stored millis, and any sub-second part is lost.
                long timeInMillis = DateUtils.parseUtc("yyyy-MM-dd HH:mm:ss", DateUtils.formatWithPattern("yyyy-MM-dd HH:mm:ss", steps.get(i).getDateTime()));
                Logger.info("walkdata",""+timeInMillis);
                // Integer division truncates toward zero, so 1700000000999 ms is sent as ts
                // 1700000000.
                jsonObject.put("ts", timeInMillis / 1000);
                jsonObject.put("step", steps.get(i).getSteps());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    //生理期提醒设置同步
    public static void syncPeriodSettings(){
        // Starts from the stored period model, overwrites its switch, flash color and vibration
        // length with server values and saves it back, then copies the last period date, duration,
        // cycle and notify time to the owner and MmkvPrefs.
        ApiClient.periodApi.getPeriod()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<HttpBaseBean<PeriodBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpBaseBean<PeriodBean> httpBean) {
                        // A non-zero errorCode skips every write below, so local period settings
                        // stay as they were.
                        if (httpBean.getErrorCode() == 0) {
                            //生理期提醒基本设置
                            PeriodBean setting = httpBean.getData();
                            // Starting from the stored model means any field not set below keeps
                            // its saved value when the model is written back.
                            JewelryNotifyModel notifyModel = NotifyRemindSettings.loadPeriodSettings(QualaZoApplication.appContext);
                            // is_open 1 turns the reminder on; any other value, 0 included, turns
                            // it off.
                            if (setting.getIs_open() == 1) {
                                notifyModel.setNotifySwitch(true);
                            } else {
                                notifyModel.setNotifySwitch(false);
                            }
                            notifyModel.setFlashColor(setting.getNotify_mode());
                            // shock_type "short" maps to 3 seconds of vibration; any other value,
                            // null included, since TextUtils.equals then returns false, gives 6
                            // seconds.
                            if (TextUtils.equals(setting.getShock_type(), "short")) {
                                notifyModel.setVibrationSeconds(3);
                            } else {
                                notifyModel.setVibrationSeconds(6);
                            }
                            NotifyRemindSettings.savePeriodSettings(QualaZoApplication.appContext, notifyModel);
                            //同步大姨妈设置到用户信息
                            QualaZoApplication.currentOwner.setPeriodDay(setting.getLast_menst());
                            //同步月经天数
                            MmkvPrefs.put(QualaZoApplication.appContext, "period_week", setting.getDuration());
                            //同步周期
                            MmkvPrefs.put(QualaZoApplication.appContext, "period_month", setting.getCycle());
                            //同步生理期提醒时间
                            if (!TextUtils.isEmpty(setting.getNotify_time())) {
                                // Only HH:mm text is parsed, so the stored long holds whatever
                                // parseWithPattern returns for a bare time of day; a null or empty
                                // notify_time leaves the earlier stored value in place.
                                long time = DateUtils.parseWithPattern("HH:mm", setting.getNotify_time());
                                MmkvPrefs.put(QualaZoApplication.appContext, "period_notify_time", time);
                            }
                        }
                    }
                });
    }

    //喝水提醒设置同步
    public static void syncWaterSettings(){
        // Same flow as the period sync, for water reminders; observeOn is listed before
        // subscribeOn here, but in RxJava the position of subscribeOn does not matter, so the
        // request still runs on io and onNext still runs on the main thread.
        ApiClient.waterApi.getWater()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.Observer<HttpBaseBean<WaterInfoBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpBaseBean<WaterInfoBean> bean) {
                        // All writes happen only on errorCode 0, and water_time_data_init is set
                        // last, after the model, the repeat days, the slot strings and the
                        // reminder schedule are stored.
                        if (bean.getErrorCode() == 0) {
                            WaterInfoBean setting = bean.getData();
                            JewelryNotifyModel notifyModel = NotifyRemindSettings.loadWaterTimeSettings(QualaZoApplication.appContext);
                            // The switch, flash color and vibration follow the same mapping as the
                            // period reminder: is_open 1 means on, "short" gives 3 seconds,
                            // anything else gives 6.
                            if (setting.getIs_open() == 1) {
                                notifyModel.setNotifySwitch(true);
                            } else {
                                notifyModel.setNotifySwitch(false);
                            }
                            notifyModel.setFlashColor(setting.getNotify_mode());
                            if (TextUtils.equals(setting.getShock_type(), "short")) {
                                notifyModel.setVibrationSeconds(3);
                            } else {
                                notifyModel.setVibrationSeconds(6);
                            }
                            NotifyRemindSettings.saveWaterTimeSettings(QualaZoApplication.appContext, notifyModel);

                            //获取设置的星期
                            ArrayList<Integer> selectedDays = new ArrayList<>();
                            // repeat_notify is a comma list of day numbers; each is kept as given
                            // in selectedDays and appended, minus one, to zeroBasedDays with no
                            // separator, so "1,3,7" gives selectedDays [1, 3, 7] and stored text
                            // "026". A part that is not an integer throws NumberFormatException
                            // inside onNext.
                            String[] dayValues = setting.getRepeat_notify().split(",");
                            StringBuffer zeroBasedDays = new StringBuffer();
                            // An empty repeat_notify skips the loop, so an empty string is stored
                            // and an empty day list is passed on.
                            if (!TextUtils.isEmpty(setting.getRepeat_notify())) {
                                for (String dayValue : dayValues) {
                                    int day = Integer.valueOf(dayValue);
                                    selectedDays.add(Integer.valueOf(dayValue));
                                    zeroBasedDays.append(day - 1);
                                }
                            }
                            MmkvPrefs.put(QualaZoApplication.appContext, "water_time_repeat_remind", zeroBasedDays.toString());
                            //获取8杯水的时间
                            ArrayList<WaterTimeBean> waterTimeBeanArrayList = new ArrayList<>();
                            StringBuffer sb = new StringBuffer();
                            StringBuffer sbTimes = new StringBuffer();
                            // Unrolls the eight fixed water slots in order: each becomes a
                            // WaterTimeBean with position 0 to 7, its drink time, and open only
                            // when its state is 1, and each appends its time to sb and its raw
                            // state to sbTimes.
                            for (int i = 0; i < 8; i++) {
                                WaterTimeBean waterTimeBean = new WaterTimeBean();
                                switch (i) {
                                    case 0:{
                                        waterTimeBean.setOpen(setting.getWater_one_state() == 1);
                                        waterTimeBean.setPosition(i);
                                        waterTimeBean.setDrinkTime(setting.getWater_one());
                                        waterTimeBeanArrayList.add(waterTimeBean);
                                        sb.append(setting.getWater_one());
                                        sb.append(",");
                                        sbTimes.append(setting.getWater_one_state());
                                        break;}
                                    case 1:{
                                        waterTimeBean.setOpen(setting.getWater_two_state() == 1);
                                        waterTimeBean.setPosition(i);
                                        waterTimeBean.setDrinkTime(setting.getWater_two());
                                        waterTimeBeanArrayList.add(waterTimeBean);
                                        sb.append(setting.getWater_two());
                                        sb.append(",");
                                        sbTimes.append(setting.getWater_two_state());
                                        break;}
                                    case 2:{
                                        waterTimeBean.setOpen(setting.getWater_three_state() == 1);
                                        waterTimeBean.setPosition(i);
                                        waterTimeBean.setDrinkTime(setting.getWater_three());
                                        waterTimeBeanArrayList.add(waterTimeBean);
                                        sb.append(setting.getWater_three());
                                        sb.append(",");
                                        sbTimes.append(setting.getWater_three_state());
                                        break;}
                                    case 3:{
                                        waterTimeBean.setOpen(setting.getWater_four_state() == 1);
                                        waterTimeBean.setPosition(i);
                                        waterTimeBean.setDrinkTime(setting.getWater_four());
                                        waterTimeBeanArrayList.add(waterTimeBean);
                                        sb.append(setting.getWater_four());
                                        sb.append(",");
                                        sbTimes.append(setting.getWater_four_state());
                                        break;}
                                    case 4:{
                                        waterTimeBean.setOpen(setting.getWater_five_state() == 1);
                                        waterTimeBean.setPosition(i);
                                        waterTimeBean.setDrinkTime(setting.getWater_five());
                                        waterTimeBeanArrayList.add(waterTimeBean);
                                        sb.append(setting.getWater_five());
                                        sb.append(",");
                                        sbTimes.append(setting.getWater_five_state());
                                        break;}
                                    case 5:{
                                        waterTimeBean.setOpen(setting.getWater_six_state() == 1);
                                        waterTimeBean.setPosition(i);
                                        waterTimeBean.setDrinkTime(setting.getWater_six());
                                        waterTimeBeanArrayList.add(waterTimeBean);
                                        sb.append(setting.getWater_six());
                                        sb.append(",");
                                        sbTimes.append(setting.getWater_six_state());
                                        break;}
                                    case 6:{
                                        waterTimeBean.setOpen(setting.getWater_seven_state() == 1);
                                        waterTimeBean.setPosition(i);
                                        waterTimeBean.setDrinkTime(setting.getWater_seven());
                                        waterTimeBeanArrayList.add(waterTimeBean);
                                        sb.append(setting.getWater_seven());
                                        sb.append(",");
                                        sbTimes.append(setting.getWater_seven_state());
                                        break;}
                                    // The last slot adds no trailing comma, so default_water_times
                                    // is the eight times joined by commas, while
                                    // water_time_repeat_count is the eight states joined with
                                    // nothing; states 1,1,0,1,0,0,0,0 give "11010000".
                                    case 7:{
                                        waterTimeBean.setOpen(setting.getWater_eight_state() == 1);
                                        waterTimeBean.setPosition(i);
                                        waterTimeBean.setDrinkTime(setting.getWater_eight());
                                        waterTimeBeanArrayList.add(waterTimeBean);
                                        sb.append(setting.getWater_eight());
                                        sbTimes.append(setting.getWater_eight_state());
                                        break;}
                                }
                            }
                            MmkvPrefs.put(QualaZoApplication.appContext, "water_time_repeat_count", sbTimes.toString());
                            MmkvPrefs.put(QualaZoApplication.appContext, "default_water_times", sb.toString());
                            // ReminderManager gets the slot beans and the day numbers as the
                            // server sent them, not the minus-one string stored under
                            // water_time_repeat_remind.
                            ReminderManager.getInstance().saveWaterTimesForDays(waterTimeBeanArrayList, selectedDays);

                            MmkvPrefs.put(QualaZoApplication.appContext, "water_time_data_init", true);
                        }
                    }
                });
    }

    /**
     * 上传每日步数目标
     */
    public static void uploadWalkGoal() {
        // Builds the shared request parameters and adds the owner's current walk target as text
        // under walk_goal.
        RequestParams params = ApiClient.buildCommonParams(true);
        params.put("walk_goal", "" + QualaZoApplication.currentOwner.getWalkTarget());

        Logger.debug(QualaZoApplication.currentOwner.getWalkTarget() + ":sycSetTargetData_success");
        // Only success is logged here; a failure falls to HttpResultSubscriber2's default handling
        // and is not retried.
        HttpUtils2.post("https://api.example/v2/user/UpdateUserinfo", params, new HttpResultSubscriber2<String>() {
            @Override
            public void onSuccess2(String s) {
                super.onSuccess2(s);
                Logger.debug("sycSetTargetData_success");
            }
        });
    }

    /**
     * 同步步数到网络端
     */
    public static void uploadSteps(final Context context) {
        // The last sync time defaults to 0, so on a first run the window starts at the day holding
        // millis 0 in local time and takes in every stored step up to today's start.
        long millis = MmkvPrefs.getLong(context, "last_syn_step_time", 0L);
        Calendar timeCal = Calendar.getInstance();
        timeCal.setTimeInMillis(millis);
        // Rounding down to a day start means the day of the last sync is sent again: a sync at
        // 15:00 makes the next window begin at 00:00 of that same day.
        Calendar nowCal = LocaleUtils.getDayStart(timeCal);
        try {
            // Selects steps whose date_time lies between one millisecond before that day start and
            // the start of today, so steps dated later today wait for a later call.
            List<Step> dbSession = DbHelper.getDbUtils().findAll(Selector.from(Step.class).where
                    (
                            "date_time",//查询间隔日期
                            "between",
                            new long[]{nowCal.getTimeInMillis() - 1, LocaleUtils.getDayStart(null).getTimeInMillis()}
                    )
            );
            // No rows means no request and no change to last_syn_step_time.
            if (dbSession == null || dbSession.isEmpty()) {
                return;
            }
            String json = stepsToJson(dbSession);
            RequestParams params = ApiClient.buildCommonParams(true);
            params.put("walkdata", json);
            Logger.info("walkdata",json);
            HttpUtils2.post("https://api.example/v2/Walking/Upload", params,
                    new HttpResultSubscriber2<String>() {
                        @Override
                        public void onSuccess2(String jsonStr) {
                            super.onSuccess2(jsonStr);
                            JSONObject json = ApiClient.parseJsonObject(jsonStr);
                            Logger.info("step","onSuccess");
                            // Only a result of "success" moves last_syn_step_time forward, and it
                            // stores the current time, not the end of the uploaded window; any
                            // other reply keeps the old time, so the same range is sent again on
                            // the next call.
                            if (json != null && json.optString("result").equals("success")) {
                                MmkvPrefs.put(context, "last_syn_step_time", System.currentTimeMillis());
                                Logger.info("step","last_syn_step_time");
                            }
                        }
                    });
        } catch (DbException e) {
            // A database error skips the upload and leaves the sync time unchanged.
            e.printStackTrace();
        }
    }
}
