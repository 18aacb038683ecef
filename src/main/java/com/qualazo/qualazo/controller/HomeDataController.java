/*
 * Assembles the home screen's list of models from local data only. The sources are today's Step
 * row from the database, the cached homepage response parsed as a ConstellationIndexBean, weather
 * JSON from MMKV with the newest UV value applied, a fixed sedentary item, the bright-mode switch
 * state and a trailing empty BaseModel. doInitialize and doRefresh build the same list. Each
 * returns an Observable that does these reads on the subscribing thread when subscribed, then
 * emits the list once and completes. The list can hold null entries when the cache or the stored
 * weather is missing.
 */
package com.qualazo.qualazo.controller;

import common.LocaleUtils;

import android.content.Context;

import com.ease.data.DataController;
import com.ease.model.BaseModel;
import com.google.gson.Gson;
import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.bean.Step;
import com.qualazo.qualazo.bean.holderBean.BrightSwitch;
import com.qualazo.qualazo.bean.ConstellationIndexBean;
import com.qualazo.qualazo.bean.holderBean.HomeSedentaryBean;
import com.qualazo.qualazo.bean.holderBean.HomeWeather;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.HttpHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class HomeDataController extends DataController<BaseModel> {

    /**
     * Used only for the MMKV reads and the locale check, and kept for the controller's lifetime.
     */
    private Context mContext;

    public HomeDataController(Context context){
        this.mContext = context;
    }

    @Override
    public Observable<List<BaseModel>> doInitialize() {

        return Observable.create(new Observable.OnSubscribe<List<BaseModel>>() {

            @Override
            public void call(Subscriber<? super List<BaseModel>> subscriber) {
                List<BaseModel> list = new ArrayList<>();

                Step step = new Step();
                try {
                    // Looks up the Step whose id equals the current time in millis from
                    // LocaleUtils.getCalendar(null). A null result or a DbException both leave a
                    // fresh empty Step, so the step slot is never null.
                    step = DbHelper.getDbUtils().findById(Step.class, LocaleUtils.getCalendar(null).getTimeInMillis());
                    if (step == null) {
                        step = new Step();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                //get cache
                JSONObject jsonObject = HttpHelper.getDataCache(HttpHelper.URL_HOMEPAGE);

                ConstellationIndexBean result = null;
                // With no cached homepage JSON, result stays null and null is added at every
                // constellation position.
                if (jsonObject != null) {
                    result = gson.fromJson(jsonObject.toString(), ConstellationIndexBean.class);
                }

                String str = MmkvPrefs.getString(mContext, "home_weather_uv_data", "");
                int uv = MmkvPrefs.getInt(mContext, "newest_uv",0);
                // Gson returns null for the empty default string, so when no weather has been
                // stored the UV is not applied and null is added.
                HomeWeather weather = gson.fromJson(str, HomeWeather.class);
                if (weather!=null){
                    weather.setUv(uv);
                }
                HomeSedentaryBean sedentaryBean = new HomeSedentaryBean(0.3 , "起来动动");
                list.add(result);//constellation

                list.add(step);//step

                // For a Chinese locale the same constellation object is added again after the
                // step, giving seven entries instead of six: constellation, step, constellation,
                // weather, sedentary, switch, empty.
                if (LocaleUtils.isChinese(mContext)){
                    list.add(result);//constellation
                }

                list.add(weather);//weather
                list.add(sedentaryBean);//起来动动

                list.add(new BrightSwitch(MmkvPrefs.getBoolean(mContext, "isBrightModeOn",false)));

                // A plain BaseModel is appended last as the empty-view entry.
                list.add(new BaseModel());//empty view
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<List<BaseModel>> doRefresh() {
        // Rebuilds the list exactly as doInitialize does, rereading the database, cache and prefs
        // on each subscription.
        return Observable.create(new Observable.OnSubscribe<List<BaseModel>>() {

            @Override
            public void call(Subscriber<? super List<BaseModel>> subscriber) {
                List<BaseModel> list = new ArrayList<>();

                Step step = new Step();
                try {
                    step = DbHelper.getDbUtils().findById(Step.class, LocaleUtils.getCalendar(null).getTimeInMillis());
                    if (step == null) {
                        step = new Step();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                //get cache
                JSONObject jsonObject = HttpHelper.getDataCache(HttpHelper.URL_HOMEPAGE);

                ConstellationIndexBean result = null;
                if (jsonObject != null) {
                    result = gson.fromJson(jsonObject.toString(), ConstellationIndexBean.class);
                }

                String str = MmkvPrefs.getString(mContext, "home_weather_uv_data", "");
                int uv = MmkvPrefs.getInt(mContext, "newest_uv",0);
                HomeWeather weather = gson.fromJson(str, HomeWeather.class);
                if (weather!=null){
                    weather.setUv(uv);
                }
                HomeSedentaryBean sedentaryBean = new HomeSedentaryBean(0.3 , "起来动动");
                list.add(result);//constellation

                list.add(step);//step

                if (LocaleUtils.isChinese(mContext)){
                    list.add(result);//constellation
                }

                list.add(weather);//weather
                list.add(sedentaryBean);//起来动动

                list.add(new BrightSwitch(MmkvPrefs.getBoolean(mContext, "isBrightModeOn",false)));

                list.add(new BaseModel());//empty view
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<List<BaseModel>> doLoadMore() {
        return null;
    }
}
