/*
 * Runs the pairing calls to the server: send a request, reply to one, cancel one, and break an
 * existing pair. Each call POSTs through HttpHelper with base params and reports true or false
 * through a CoupleCallback. It also shows toasts for errors and a progress dialog shared by all
 * calls on the same instance. A successful reply stores the partner's id on the current owner and
 * their head URL and nickname in MmkvPrefs, opens LoveSpacePinkActivity, finishes the hosting
 * activity and saves a first message locally. clearCouplePairedData undoes that stored state after
 * a successful apart.
 */
package com.qualazo.qualazo.data;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qualazo.library.exception.HttpException;
import com.qualazo.library.http.RequestParams;
import com.qualazo.library.http.ResponseInfo;
import com.qualazo.library.http.callback.RequestCallBack;
import com.qualazo.library.http.client.HttpRequest;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.LoveSpacePinkActivity;
import com.qualazo.qualazo.bean.ContactsBean;
import com.qualazo.qualazo.bean.MessageBean;
import com.qualazo.qualazo.bean.eventbusObject.QualazoMessage;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.HttpHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CustomDialog;
import com.qualazo.qualazo.widget.CustomProgressBarDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 描述:配对逻辑
 */
public class CoupleLogic {
    /**
     * Key under which replyRequest stores the partner's head-portrait URL. The same method reads
     * it back for the first message, and clearCouplePairedData blanks it.
     */
    public static final String PAIRED_PERSON_HEAD_URL_TAG = "paried_person_head_url";
    /**
     * Key for the partner's nickname, written, read back and cleared in the same places as the
     * head URL.
     */
    public static final String PAIRED_PERSON_NICK_NAME = "paried_person_nick_name";
    public static final String ACTION_COUPLE_STATE_CHANGED = "com.qualazo.qualazo.action_couple_state_changed";
    public static final String EXTRA_COUPLE_STATE = "extra_couple_state";
    //配对相关状态
    public static final int COUPLE_STATE_NULL = 0;
    /**
     * sendRequest sets COUPLE_STATE_REQUEST on the contact after a parseable response, and
     * cancelRequest sets COUPLE_STATE_APART after a confirmed cancel.
     */
    public static final int COUPLE_STATE_REQUEST = 1;
    public static final int COUPLE_STATE_REPLY = 2;
    public static final int COUPLE_STATE_PAIRED = 3;//配对完成后状态
    public static final int COUPLE_STATE_APART = 4;//解除配对状态

    /**
     * Context for dialogs, toasts and prefs, and the activity that replyRequest finishes after a
     * successful pairing.
     */
    private Activity activity;
    /**
     * Created on first show and reused, so overlapping requests on one CoupleLogic share one
     * dialog and the first to finish dismisses it.
     */
    private CustomProgressBarDialog progressBar;

    public CoupleLogic(Activity activity){
        this.activity = activity;
    }

    /**
     * Shows a confirmation dialog first, and the POST is sent only if the positive button is
     * tapped. Choosing the negative button sends nothing and never calls the callback.
     */
    public void apartCouple(CoupleCallback mCallback){
        // 请求后台拆分配对
        final CustomDialog dialog = new CustomDialog(activity);
        dialog.setMessage(R.string.apart_paired_prompt);
        dialog.setNegativeButton(R.string.give_up);
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestParams request = HttpHelper.getBaseParams(true);
                HttpHelper.getHttpUtils().send(HttpRequest.HttpMethod.POST, HttpHelper.URL_APART_COUPLE,
                        request, new RequestCallBack<String>() {
                            @Override
                            public void onStart() {
                                showProgressBar(true);
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                JSONObject object = HttpHelper.parserStringResponse(responseInfo.getResult());
                                // Success requires a parseable body whose result is exactly
                                // "success". A null parse or any other result shows the apart
                                // error and reports false.
                                if (object != null && (object.optString("result").equals("success"))) {
                                    // Local pairing data is cleared before the event is posted and
                                    // before the callback runs.
                                    clearCouplePairedData();

                                    EventBus.getDefault().post(new QualazoMessage("4", null));
                                    if (mCallback != null) {
                                        mCallback.onResult(true);
                                    }
                                } else {
                                    ToastUtils.showLongRes(activity, R.string.apart_error);
                                    if (mCallback != null) {
                                        mCallback.onResult(false);
                                    }
                                }
                                // The progress dialog is hidden after the callback in both
                                // branches.
                                showProgressBar(false);
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                ToastUtils.showLongRes(activity, R.string.error_net);
                                showProgressBar(false);
                                if (mCallback != null) {
                                    mCallback.onResult(false);
                                }
                            }
                        });
                // The confirmation dialog closes as soon as the request is queued, not when it
                // completes; the progress dialog covers the wait.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sends the contact's specific id as cid and confirm as "yes" or "no". Success is judged by
     * the presence of a couple_info object in the response, not by a result field.
     */
    public void replyRequest(final ContactsBean bean, boolean isAgree, CoupleCallback mCallback){
        RequestParams request = HttpHelper.getBaseParams(true);
        request.addBodyParameter("cid", bean.getSpecific_id());
        request.addBodyParameter("confirm", isAgree ? "yes" : "no");
        HttpHelper.getHttpUtils().send(HttpRequest.HttpMethod.POST, HttpHelper.URL_REPLY_COUPLE, request, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressBar(true);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject object = HttpHelper.parserStringResponse(responseInfo.getResult());
                if (object != null && object.optJSONObject("couple_info") != null) {
                    JSONObject couple_info = object.optJSONObject("couple_info");
                    // The partner id goes onto the in-memory owner, while head URL and nickname
                    // are persisted under the class keys.
                    QualaZoApplication.currentOwner.setPairedId(couple_info.optString("id"));
                    MmkvPrefs.put(activity, PAIRED_PERSON_HEAD_URL_TAG, couple_info.optString("head_portrait"));
                    MmkvPrefs.put(activity, PAIRED_PERSON_NICK_NAME, couple_info.optString("nick_name"));

                    // The contact is passed to LoveSpacePinkActivity and the hosting activity is
                    // finished. The event and the true callback follow after finish has been
                    // requested.
                    Intent intent = new Intent(activity, LoveSpacePinkActivity.class);
                    intent.putExtra("paired_person_data", bean);
                    activity.startActivity(intent);
                    activity.finish();
                    EventBus.getDefault().post(new QualazoMessage("2", null));
                    if (mCallback != null) {
                        mCallback.onResult(true);
                    }

                    // Saves a type-2 message addressed to the new paired id, taking picture and
                    // title from the prefs just written. Any failure here is only printed, because
                    // the callback has already reported true.
                    try {
                        MessageBean messageBean = new MessageBean();
                        messageBean.setMsgType(2);
                        messageBean.setReceiverUid(QualaZoApplication.currentOwner.getPairedId());
                        messageBean.setPicUrl(MmkvPrefs.getString(activity, PAIRED_PERSON_HEAD_URL_TAG, ""));
                        messageBean.setMsgTitle(MmkvPrefs.getString(activity, PAIRED_PERSON_NICK_NAME, ""));
                        messageBean.setContent(activity.getString(R.string.paired_frist_message));
                        messageBean.setSendTime(System.currentTimeMillis());
                        DbHelper.getDbUtils().save(messageBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showLongRes(activity, R.string.reply_error);
                    if (mCallback != null) {
                        mCallback.onResult(false);
                    }
                }
                showProgressBar(false);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The error code is parsed from the failure string. If that string does not parse,
                // errorCode stays 0 and the generic network message shows. For example,
                // {"error_code":121} shows the other-already-paired message.
                int errorCode = 0;
                showProgressBar(false);
                if (mCallback != null) {
                    mCallback.onResult(false);
                }
                JSONObject object = HttpHelper.parserStringResponse(s);
                if (object != null) {
                    errorCode = object.optInt("error_code");
                }
                if (errorCode == 103) {
                    ToastUtils.showLongRes(activity, R.string.reply_error_already_paired);
                } else if (errorCode == 121) {
                    ToastUtils.showLongRes(activity, R.string.reply_error_other_already_paired);
                } else {
                    ToastUtils.showLongRes(activity, R.string.error_net);
                }
            }
        });
    }

    /**
     * Same as the three-argument form with the progress dialog shown.
     */
    public void sendRequest(final ContactsBean bean, CoupleCallback mCallback){
        sendRequest(bean, false, mCallback);
    }

    /**
     * Sends the contact's specific id as mp. hideProgressbar only stops the dialog being shown.
     * Both outcomes still call showProgressBar(false), which dismisses only a dialog that already
     * exists and is showing.
     */
    public void sendRequest(final ContactsBean bean,boolean hideProgressbar, CoupleCallback mCallback){
        RequestParams request = HttpHelper.getBaseParams(true);
        request.addBodyParameter("mp", bean.getSpecific_id());
        HttpHelper.getHttpUtils().send(HttpRequest.HttpMethod.POST, HttpHelper.URL_REQUEST_COUPLE, request, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (hideProgressbar == false){
                    showProgressBar(true);
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject object = HttpHelper.parserStringResponse(responseInfo.getResult());
                // Any parseable response counts as success and marks the contact as requested. The
                // type is reset to 0 unless error_code is 118; optInt yields 0 when the code is
                // absent, so a missing code also resets it.
                if (object != null) {
                    bean.setCouple_state(CoupleLogic.COUPLE_STATE_REQUEST);
                    if (object.optInt("error_code") == 118) {

                    } else {
                        bean.setType(0);
                    }
                    if (mCallback != null) mCallback.onResult(true);
                } else {
                    if (mCallback != null) mCallback.onResult(false);
                    ToastUtils.showLongRes(activity, R.string.request_error);
                }
                showProgressBar(false);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                int errorCode = 0;
                showProgressBar(false);
                if (mCallback != null) {
                    mCallback.onResult(false);
                }
                JSONObject object = HttpHelper.parserStringResponse(s);
                if (object != null) {
                    errorCode = object.optInt("error_code");
                }
                // Codes 103, 122 and 120 each pick a specific message, and any other value,
                // including an unparseable body, falls back to the network error.
                if (errorCode == 103) {
                    ToastUtils.showLongRes(activity, R.string.request_error_already_paired);
                } else if (errorCode == 122) {
                    ToastUtils.showLongRes(activity, R.string.request_error_neither_has_jewelry);
                } else if (errorCode == 120) {
                    ToastUtils.showLongRes(activity, R.string.error_incorrect_phone);
                } else {
                    ToastUtils.showLongRes(activity, R.string.error_net);
                }
            }
        });

    }

    /**
     * The base params are built before the null check. A null contact returns without sending
     * anything and without calling the callback.
     */
    public void cancelRequest(final ContactsBean bean, CoupleCallback mCallback){
        // 请求后台取消配对
        RequestParams request = HttpHelper.getBaseParams(true);
        if (bean == null){
            return;
        }
        request.addBodyParameter("cid", bean.getSpecific_id());
        HttpHelper.getHttpUtils().send(HttpRequest.HttpMethod.POST, HttpHelper.URL_CANCEL_COUPLE, request, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressBar(true);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject object = HttpHelper.parserStringResponse(responseInfo.getResult());
                if (object != null && (object.optString("result").equals("success"))) {
                    // Only a body whose result is "success" marks the contact as apart.
                    bean.setCouple_state(CoupleLogic.COUPLE_STATE_APART);
                    if (mCallback != null) {
                        mCallback.onResult(true);
                    }
                } else {
                    ToastUtils.showLongRes(activity, R.string.cancel_error);
                    if (mCallback != null) {
                        mCallback.onResult(false);
                    }
                }
                showProgressBar(false);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                int errorCode = 0;
                showProgressBar(false);
                if (mCallback != null) {
                    mCallback.onResult(false);
                }
                JSONObject object = HttpHelper.parserStringResponse(s);
                if (object != null) {
                    errorCode = object.optInt("error_code");
                }
                // Only code 113 has its own message here.
                if (errorCode == 113) {
                    ToastUtils.showLongRes(activity, R.string.cancel_error_already_paired);
                } else {
                    ToastUtils.showLongRes(activity, R.string.error_net);
                }
            }
        });

    }

    /**
     * Creates the dialog lazily on show. Hiding is a no-op when no dialog was ever created or it
     * is not showing, so repeated hides are harmless.
     */
    private void showProgressBar(boolean isShow){
        if (isShow){
            if (progressBar==null){
                progressBar =new CustomProgressBarDialog(activity);
            }
            progressBar.show();
        }else {
            if (progressBar!=null){
                if (progressBar.isShowing()){
                    progressBar.dismiss();
                }
            }
        }
    }


    /**
     * Receives one true or false per finished request.
     */
    public interface CoupleCallback {
         void onResult(boolean result);
    }

    /**
     * Blanks the paired id, head URL and nickname and zeroes the three counters stored under these
     * keys. Unlike the other methods it makes no server call, so callers can use it on its own.
     */
    public void clearCouplePairedData(){
        QualaZoApplication.currentOwner.setPairedId("");
        MmkvPrefs.put(activity, CoupleLogic.PAIRED_PERSON_HEAD_URL_TAG, "");
        MmkvPrefs.put(activity, CoupleLogic.PAIRED_PERSON_NICK_NAME, "");
        MmkvPrefs.put(activity, "qualazo_count_recive", 0);
        MmkvPrefs.put(activity, "qualazo_count_send", 0);
        MmkvPrefs.put(activity, "the_heart_count", 0);
    }

}
