/*
 * Sends a qualazo to the paired person over HTTP and records incoming ones in the local message
 * table. On a "success" reply, qualazoSend builds a sent message and hands it first to the
 * optional callback and to EventBus subscribers, then saves it and raises the sent count.
 * qualazoReceived saves an incoming message, broadcasts the data-changed intent, may notify the
 * jewelry, and raises the received count. Both paths depend on QualaZoApplication.currentOwner and
 * MmkvPrefs, and qualazoClear deletes message rows of types 1, 2 and 6.
 */
package com.qualazo.qualazo.data;

import com.qualazo.qualazo.utils.AppUtils;

import android.content.Context;
import android.content.Intent;

import com.qualazo.library.db.sqlite.WhereBuilder;
import com.qualazo.library.exception.DbException;
import com.qualazo.library.exception.HttpException;
import com.qualazo.library.http.RequestParams;
import com.qualazo.library.http.ResponseInfo;
import com.qualazo.library.http.callback.RequestCallBack;
import com.qualazo.library.http.client.HttpRequest;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.HomeActivity;
import com.qualazo.qualazo.bean.MessageBean;
import com.qualazo.qualazo.bean.NotifyDataModel;
import com.qualazo.qualazo.bean.eventbusObject.QualazoMessage;
import app.jewelry.JewelryManager;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.HttpHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import android.text.TextUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Handles sent and received qualazo messages: it stores them in the local message table and counts
 * them in preferences.
 */
public class QualazoLogic {


    public static final String THE_HEART_COUNT_TAG = "the_heart_count";
    public static final String THE_HEART_COUNT_TODAY_TAG = "the_heart_count_today";
    /**
     * Keys for running totals in MmkvPrefs. An absent key reads as 0, and each successful send or
     * received message adds one.
     */
    public static final String QUALAZO_COUNT_SEND_TAG = "qualazo_count_send";
    public static final String QUALAZO_COUNT_RECEIVE_TAG = "qualazo_count_recive";

    private
    Context mContext;
    /**
     * The listener may be null, so every call on it is guarded.
     */
    private QualazoSendCallBack mCallBack;

    public QualazoLogic(Context context, QualazoSendCallBack callBack) {
        mContext = context;
        this.mCallBack = callBack;
    }


    /**
     * Leaves mCallBack null, so qualazoSend reports to no caller until setQualazoSendCallBack is
     * called.
     */
    public QualazoLogic(Context context) {
        mContext = context;
    }

    public void setQualazoSendCallBack(QualazoSendCallBack callBack){
        this.mCallBack = callBack;
    }


    /**
     * Does nothing when the owner's paired id is null or empty; otherwise it posts asynchronously.
     * Only when isFromFroground is false does a saved send also broadcast the data-changed intent.
     */
    public void qualazoSend(final boolean isFromFroground) {
        if (!TextUtils.isEmpty(QualaZoApplication.currentOwner.getPairedId())) {//filter null paired Id
            RequestParams params = HttpHelper.getBaseParams(true);
            params.addBodyParameter("send_from", "jewelry");
            HttpHelper.getHttpUtils().send(HttpRequest.HttpMethod.POST, HttpHelper.URL_QUALAZO_SEND, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    JSONObject data = HttpHelper.parserStringResponse(responseInfo.getResult());
                    // A null parse result and a result other than "success" are both reported with
                    // the same network-error string as a transport failure.
                    if (data != null && data.optString("result").equals("success")) {
                        //---------- save to local message
                        MessageBean msg = new MessageBean();
                        // Type 2 marks a sent message; qualazoClear removes types 1, 2 and 6.
                        msg.setMsgType(2);
                        msg.setReceiverUid(QualaZoApplication.currentOwner.getPairedId());
                        // The picture and title come from the paired person's stored head URL and
                        // nickname, and default to empty strings.
                        msg.setPicUrl(MmkvPrefs.getString(mContext, "paried_person_head_url", ""));
                        msg.setMsgTitle(MmkvPrefs.getString(mContext, "paried_person_nick_name", ""));
                        msg.setSendTime(System.currentTimeMillis());

                        // The callback and the EventBus post run before the save. Listeners
                        // therefore get the message even if the save throws, while the sent count
                        // and broadcast inside the try are then skipped.
                        if (mCallBack != null) {
                            mCallBack.onSuccess(msg);
                        }
                        EventBus.getDefault().post(new QualazoMessage("totwoosendsuccess", null));
                        try {
                            DbHelper.getDbUtils().save(msg);
                            //alter local qualazo count
                            MmkvPrefs.put(mContext, QUALAZO_COUNT_SEND_TAG, MmkvPrefs.getInt(mContext, QUALAZO_COUNT_SEND_TAG, 0) + 1);
                            if (!isFromFroground) {
                                mContext.sendBroadcast(new Intent("com.qualazo.qualazo.qualazo_data_chaged"));
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (mCallBack != null) {
                            mCallBack.onFailed(mContext.getResources().getString(R.string.error_net));
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    if (mCallBack != null) {
                        mCallBack.onFailed(mContext.getResources().getString(R.string.error_net));
                    }
                }
            });
        }
    }

    /**
     * Only when HomeActivity is not in the foreground, it waits 3000 ms on a new Timer thread. It
     * then shows notification 4132 with the lottery text, and tapping it opens HomeActivity.
     */
    protected void showLotteryNotification() {
        if (!AppUtils.isActivityForeground(mContext, HomeActivity.class)) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    NotifyDataModel model = new NotifyDataModel(mContext);
                    model.setNotify_Id(4132);
                    model.setNotify_content(mContext.getResources().getString(R.string.notify_lottery_msg));
                    model.setTargetIntent(new Intent(mContext, HomeActivity.class));
                    NotifyDataModel.ShowNotify(mContext, model);
                }
            }, 3000);
        }
    }

    /**
     * The message is saved first. If the save throws DbException, the broadcast, the jewelry
     * notification and the receive count are all skipped. The jewelry is notified only while
     * qualazo_notification_switch is on, which it is by default when unset.
     */
    public void qualazoReceived(MessageBean msg) {
        try {
            DbHelper.getDbUtils().save(msg);
            mContext.sendBroadcast(new Intent("com.qualazo.qualazo.qualazo_data_chaged"));
            if (MmkvPrefs.getBoolean(mContext, "qualazo_notification_switch", true)) {
                JewelryManager.getInstance().notifyJewelry(NotifyRemindSettings.loadQualazoSettings(mContext));

            }
            //alter local qualazo count
            MmkvPrefs.put(mContext, QUALAZO_COUNT_RECEIVE_TAG, MmkvPrefs.getInt(mContext, QUALAZO_COUNT_RECEIVE_TAG, 0) + 1);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    public void qualazoClear() {
        try {
            // Removes every stored message of type 1, 2 or 6, including sent ones (type 2), and
            // keeps other types. A failure is only logged.
            DbHelper.getDbUtils().delete(MessageBean.class, WhereBuilder.b("msg_type", "in", new int[]{1, 2, 6}));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * onSuccess receives the message built from the reply, before it is saved. onFailed receives
     * the localized network-error text.
     */
    public interface QualazoSendCallBack {


        void onSuccess(MessageBean msg);

        void onFailed(String errorMsg);
    }

}
