/*
 * Pushes locally held user data to the server: profile fields, notification options, step and UV
 * records, and the walk goal. Each push is asynchronous. The user-info and option pushes clear
 * their SYN_TYPE_* marker in MmkvPrefs when the request succeeds. The step and UV pushes move
 * their last-sync time forward, so the next call queries from there. Rows are read from the local
 * database and turned into JSON arrays of {"ts", value} objects by getJsonWalkData and
 * getJsonUVData. Failures are ignored or logged and leave markers and times as they were, so a
 * later call resends the same data.
 */
package com.qualazo.qualazo.data;

import com.qualazo.qualazo.utils.DateUtils;

import common.LocaleUtils;

import android.content.Context;

import com.qualazo.library.db.sqlite.Selector;
import com.qualazo.library.exception.DbException;
import com.qualazo.library.exception.HttpException;
import com.qualazo.library.http.RequestParams;
import com.qualazo.library.http.ResponseInfo;
import com.qualazo.library.http.callback.RequestCallBack;
import com.qualazo.library.http.client.HttpRequest;
import common.Logger;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.Step;
import com.qualazo.qualazo.bean.Uv;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.HttpHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SysLocalDataBean {

    /**
     * The step time is stored in milliseconds and the UV time in seconds; both read as 0 when
     * never set.
     */
    public static final String LAST_SYN_STEP_TIME_TAG = "last_syn_step_time";
    public static final String LAST_SYN_UV_TIME_TAG = "last_syn_uv_time";
    public static final String SYN_TYPE_USER_INFO = "sys_type_user_info";
    public static final String SYN_TYPE_USER_OPTION = "sys_type_user_option";
    public static final String SYN_TYPE_STEP = "sys_type_step";
    public static final String SYN_TYPE_UV = "sys_type_uv";


    private
    Context mContext;

    public SysLocalDataBean(Context context) {
        mContext = context;
    }


    /**
     * Gender is sent as F when the owner's gender is 0 and M otherwise, and height and weight go
     * as decimal strings. Any HTTP success clears the marker without checking the body, while a
     * transport failure goes to the shared error handler and leaves the marker set.
     */
    public void synUserInfo() {
        RequestParams request = HttpHelper.getBaseParams(true);
        request.addBodyParameter("gender", QualaZoApplication.currentOwner.getGender() == 0 ? "F" : "M");
        request.addBodyParameter("height", QualaZoApplication.currentOwner.getHeight() + "");
        request.addBodyParameter("weight", QualaZoApplication.currentOwner.getWeight() + "");
        request.addBodyParameter("birthday", QualaZoApplication.currentOwner.getBirthday());
        HttpHelper.getHttpUtils().send(HttpRequest.HttpMethod.POST, HttpHelper.URL_USER_INFO, request, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MmkvPrefs.remove(mContext, SYN_TYPE_USER_INFO);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                HttpHelper.handleCommonError(mContext, e);
            }
        });
    }

    /**
     * Each option field is filled with an empty string. The success callback clears the option
     * marker whatever the body says, and a failure is dropped silently, so the marker stays.
     */
    public void synUserOption() {
        RequestParams requestParams = HttpHelper.getBaseParams(true);
        requestParams.addBodyParameter("qualazo_notify", "");
        requestParams.addBodyParameter("constellation_notify", "");
        requestParams.addBodyParameter("walk_notify", "");
        requestParams.addBodyParameter("charge_notify", "");
        requestParams.addBodyParameter("uv_notify", "");
        requestParams.addBodyParameter("sunscreen_notify", "");
        HttpHelper.getHttpUtils().send(HttpRequest.HttpMethod.POST, HttpHelper.URL_USER_OPTION, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MmkvPrefs.remove(mContext, SYN_TYPE_USER_OPTION);
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    public void synStepData() {
        Calendar currCalendar = Calendar.getInstance();
        currCalendar.setTimeInMillis(MmkvPrefs.getLong(mContext, LAST_SYN_STEP_TIME_TAG, 0));
        // The lower bound is the start of the day of the last sync, so that day is queried again.
        // For example, a last sync at 15:20 on day D gives a range from the start of D minus 1 ms
        // up to the day start LocaleUtils returns for null.
        currCalendar = LocaleUtils.getDayStart(currCalendar);
        try {
            List<Step> steps = DbHelper.getDbUtils().findAll(Selector.from(Step.class).where("date_time", "between", new long[]{currCalendar.getTimeInMillis() - 1, LocaleUtils.getDayStart(null).getTimeInMillis()}));
            // If no rows come back, no request is made and the sync time stays unchanged.
            if (steps != null && steps.size() != 0) {
                String walkData = getJsonWalkData(steps);
                RequestParams requestParams = HttpHelper.getBaseParams(true);
                requestParams.addBodyParameter("walkdata", walkData);
                Logger.i("walkdata", walkData);
                HttpHelper.getHttpUtils().send(HttpRequest.HttpMethod.POST, HttpHelper.URL_WALK_DATA_UP, requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject data = HttpHelper.parserStringResponse(responseInfo.getResult());
                        Logger.i("step", "onSuccess");
                        if (data != null) {
                            if (data.optString("result").equals("success")) {
                                // The new mark is the time the reply arrived, not the query's
                                // upper bound, and only a body with result "success" moves it.
                                MmkvPrefs.put(mContext, LAST_SYN_STEP_TIME_TAG, System.currentTimeMillis());
                                Logger.i("step", "last_syn_step_time");
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Logger.i("step", "onFailure");
                    }
                });
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    public void synUVData() {
        // The UV sync time is in seconds, unlike the millisecond step sync time, and this value is
        // stored as the next lower bound; the rows are stamped in milliseconds.
        final long currTime = System.currentTimeMillis() / 1000;
        try {
            // Both bounds are scaled to milliseconds to match the row times. A stored 1700000000
            // and a current 1700003600 query from 1700000000000 to 1700003600000.
            List<Uv> steps = DbHelper.getDbUtils().findAll(Selector.from(Uv.class).where("time", "between", new long[]{MmkvPrefs.getLong(mContext, LAST_SYN_UV_TIME_TAG, 0) * 1000, currTime * 1000}));
            // Unlike the step sync, an empty list is still sent, as the string "[]".
            if (steps != null) {
                RequestParams requestParams = HttpHelper.getBaseParams(true);
                requestParams.addBodyParameter("UVdata", getJsonUVData(steps));
                HttpHelper.getHttpUtils().send(HttpRequest.HttpMethod.PUT, HttpHelper.URL_UV_DATA_UP, requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject data = HttpHelper.parserStringResponse(responseInfo.getResult());
                        if (data != null) {
                            if (data.optString("result").equals("success")) {
                                // currTime was taken before the query, so rows stamped after it
                                // fall into the next call's range.
                                MmkvPrefs.put(mContext, LAST_SYN_UV_TIME_TAG, currTime);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });

            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    public String getJsonWalkData(List<Step> stepList) {
        // A null list gives an empty string, not "[]".
        if (stepList == null) {
            return "";
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < stepList.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                long datetime = stepList.get(i).getDateTime();
                // Round-trips the time through a second-precision text pattern, formatted by
                // formatWithPattern and read back by parseUtc. Any milliseconds are lost before
                // the division below.
                datetime = DateUtils.parseUtc("yyyy-MM-dd HH:mm:ss", DateUtils.formatWithPattern("yyyy-MM-dd HH:mm:ss", datetime));
                Logger.i("walkdata", datetime + "");
                object.put("ts", datetime / 1000);
                object.put("step", stepList.get(i).getSteps());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    /**
     * Builds [{"ts": seconds, "uv": value}, ...] from the UV rows.
     */
    public String getJsonUVData(List<Uv> uList) {
        if (uList == null) {
            return "";
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < uList.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                // Integer division truncates: a time of 1699999999999 ms gives ts 1699999999.
                object.put("ts", uList.get(i).getTime() / 1000);
                object.put("uv", uList.get(i).getValue());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }


    /**
     * Needs no context because it reads only the global owner. It posts walk_goal to the user-info
     * URL with the owner's qualazo id and a trailing slash appended. Both callbacks are empty, so
     * nothing records whether it succeeded, and nothing retries.
     */
    public static void sycSetTargetData() {
        RequestParams requestParams = HttpHelper.getBaseParams(true);
        requestParams.addBodyParameter("walk_goal", QualaZoApplication.currentOwner.getWalkTarget() + "");
        HttpHelper.getHttpUtils().send(HttpRequest.HttpMethod.POST, HttpHelper.URL_USER_INFO + QualaZoApplication.currentOwner.getQualazoId() + "/",
                requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }
}
