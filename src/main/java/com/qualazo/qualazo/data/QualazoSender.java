/*
 * Sends a qualazo to the current owner's paired user over HTTP and reports the outcome through an
 * optional SendCallback and two event buses. Both send methods first check the network, showing a
 * toast and returning when it is down, and send nothing when the owner has no paired id; neither
 * early exit calls the callback. The callback has to be set before a send, because it is read from
 * the field when the reply arrives. sendQualazoWork also sends today's start and end times and
 * attaches a sent MessageBean to its success event, while sendQualazoV4 does neither. A static
 * helper deletes stored messages of types 1, 2 and 6.
 */
package com.qualazo.qualazo.data;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalvovo.framework.event.EventBus;
import com.tencent.mars.xlog.Log;
import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.MessageBean;
import com.qualazo.qualazo.bean.eventbusObject.QualazoMessage;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiException;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.HttpResultSubscriber2;
import com.qualazo.qualazo.utils.NetworkUtils2;

import common.LocaleUtils;
import common.Logger;
import com.qualazo.library.DbUtils;
import http.HttpUtils2;
import http.RequestParams;
import com.qualazo.library.db.sqlite.WhereBuilder;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * Sends a qualazo for the current owner. The context is used for the network check, toasts and
 * error strings, and the callback is optional.
 */
public class QualazoSender {
    private Context context;
    /**
     * May stay null: every use is null-checked, and the callback read when a reply arrives is
     * whichever one is set at that moment.
     */
    private SendCallback callback;

    public interface SendCallback {
        void onSuccess();

        void onError(String errorMessage);
    }

    public QualazoSender(Context context) {
        this.context = context;
    }

    /**
     * Deletes every MessageBean whose msg_type is 1, 2 or 6 in one statement; on a DbException the
     * stack trace is printed and the rows stay.
     */
    public static void deleteQualazoMessages() {
        try {
            DbUtils session = DbHelper.getDbUtils();
            session.delete(MessageBean.class, WhereBuilder.b("msg_type", "in", new int[]{1, 2, 6}));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void setCallback(SendCallback callback) {
        this.callback = callback;
    }

    /**
     * Passes null content, so the request carries no content parameter.
     */
    public void sendQualazo(boolean checkNT) {
        sendQualazoWork(checkNT, null);
    }

    public void sendQualazoWork(boolean checkNT, String content) {
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtils.showResToast(context, R.string.error_net, Toast.LENGTH_SHORT);
            return;
        }
        // An owner with no paired id returns without a request, toast or callback.
        if (!TextUtils.isEmpty(QualaZoApplication.currentOwner.getPairedId())) {
            RequestParams params = ApiClient.buildCommonParams(true);
            params.put("send_from", "jewelry");
            // The window is today's local day, sent in whole seconds: a day start of 1700000000000
            // ms gives startTime 1700000000 and, one calendar day later, endTime 1700086400.
            Calendar calendar = LocaleUtils.getDayStart(null);
            params.putLong("startTime", calendar.getTimeInMillis() / 1000);
            calendar.add(Calendar.DATE, 1);
            params.putLong("endTime", calendar.getTimeInMillis() / 1000);
            // Null or empty content leaves the parameter out instead of sending an empty value.
            if (content != null && !content.isEmpty()) {
                params.put("content", content);
            }
            HttpUtils2.post("https://api.example/v3/qualazo/sendtotwoo_work", params, new HttpResultSubscriber2<String>() {
                @Override
                public void onFailure(int code, String errorMessage) {
                    Logger.error("errot:" + code + ", msg:" +errorMessage);
                    if (callback != null) {
                        callback.onError(context.getString(R.string.error_net));
                    }
                }

                @Override
                public void showErrorMessage(HttpBaseBean<String> response) {
                    Logger.error("errot1:" + response.getErrorCode() + ", msg:" + response.getErrorMsg());
                    if (callback != null) {
                        callback.onError(ApiException.getHttpErrMessage(response.getErrorCode(), response.getErrorMsg()));
                    }
                }

                @Override
                public void onSuccess2(String jsonStr) {
                    super.onSuccess2(jsonStr);
                    JSONObject json = ApiClient.parseJsonObject(jsonStr);
                    if (json != null) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        EventBus.onPostReceived("E_RECEIVED_QUALAZO_MESSAGE", null);
                        // The sent message (type 2, this user's) goes with it: the watch shows it.
                        MessageBean sent = new MessageBean();
                        sent.setMsgType(2);
                        sent.setReceiverUid(QualaZoApplication.currentOwner.getPairedId());
                        sent.setSendTime(System.currentTimeMillis());
                        QualazoMessage qualazoMessage = new QualazoMessage("totwoosendsuccess", sent);
                        // optInt gives 0 for any count key missing from the reply.
                        qualazoMessage.setCountReceiveNum(json.optInt("receiverCount"));
                        qualazoMessage.setCountSendNum(json.optInt("senderCount"));
                        qualazoMessage.setQualazoNum(json.optInt("xinCount"));
                        // Two buses are used: the framework EventBus gets only a bare signal, and
                        // greenrobot's default bus gets the message with the sent record and
                        // counts.
                        org.greenrobot.eventbus.EventBus.getDefault().post(qualazoMessage);
                    } else {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike sendQualazoWork, this sends no time window. send_from is "jewelry" or "app" depending
     * on fromJewelry.
     */
    public void sendQualazoV4(boolean checkNT, String content, boolean fromJewelry) {
        // Same offline handling as sendQualazoWork, plus an xlog error entry.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtils.showResToast(context, R.string.error_net, Toast.LENGTH_SHORT);
            Log.e("sendtotwoo_work_v4","netError");
            return;
        }
        if (!TextUtils.isEmpty(QualaZoApplication.currentOwner.getPairedId())) {
            RequestParams params = ApiClient.buildCommonParams(true);
            // The endpoint is told whether the send came from jewelry or from the app.
            params.put("send_from", fromJewelry ? "jewelry" : "app");
            if (content != null && !content.isEmpty()) {
                params.put("content", content);
            }
            HttpUtils2.post("https://api.example/v3/qualazo/sendtotwoo_work_v4", params, new HttpResultSubscriber2<String>() {
                @Override
                public void onFailure(int code, String errorMessage) {
                    Log.e("sendtotwoo_work_v4", "code:" +code+", msg:" +errorMessage);
                    if (callback != null) {
                        callback.onError(context.getString(R.string.error_net));
                    }
                }

                @Override
                public void showErrorMessage(HttpBaseBean<String> response) {
                    Log.e("sendtotwoo_work_v4", "code:" +response.getErrorCode()+", msg:" +response.getErrorMsg());
                    Logger.error("errot1:" + response.getErrorCode() + ", msg:" + response.getErrorMsg());
                    if (callback != null) {
                        callback.onError(ApiException.getHttpErrMessage(response.getErrorCode(), response.getErrorMsg()));
                    }
                }

                @Override
                public void onSuccess2(String jsonStr) {
                    super.onSuccess2(jsonStr);
                    JSONObject json = ApiClient.parseJsonObject(jsonStr);
                    if (json != null) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        EventBus.onPostReceived("E_RECEIVED_QUALAZO_MESSAGE", null);
                        // The message carries null instead of a sent MessageBean, so greenrobot
                        // subscribers get only the counts from this path.
                        QualazoMessage qualazoMessage = new QualazoMessage("totwoosendsuccess", null);
                        qualazoMessage.setCountReceiveNum(json.optInt("receiverCount"));
                        qualazoMessage.setCountSendNum(json.optInt("senderCount"));
                        qualazoMessage.setQualazoNum(json.optInt("xinCount"));
                        org.greenrobot.eventbus.EventBus.getDefault().post(qualazoMessage);
                    } else {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                   // The raw reply is logged after the callback and events, for parsed and
                   // unparsed replies alike.
                   Log.e("send_v4", "sendtotwoo_work_v4:"+jsonStr);
                }
            });
        }
    }
}
