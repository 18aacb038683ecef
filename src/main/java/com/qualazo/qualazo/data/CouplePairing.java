/*
 * Wraps the couple-pairing server calls: send a request, agree to one, cancel one, and break up.
 * Each call subscribes with RxJava, shows the shared LoadingToast on start and hides it on error
 * or on a result. On error code 0 it updates local state (the given ContactsBean, the paired id on
 * currentOwner, the partner profile in MMKV), shows a toast and reports through the optional
 * PairCallback. Other codes map to toasts, while a transport error only hides the loading toast.
 * Agreeing and breaking up also post a QualazoMessage on the greenrobot EventBus, "2" and "4"
 * respectively.
 */
package com.qualazo.qualazo.data;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jalvovo.framework.event.EventBus;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.ContactsBean;
import com.qualazo.qualazo.bean.HttpCoupleCreatBean;
import com.qualazo.qualazo.bean.HttpCoupleReplyBean;
import com.qualazo.qualazo.bean.eventbusObject.QualazoMessage;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.widget.LoadingToast;
import com.qualazo.qualazo.widget.LoveManageApartDialog;
import rx.Subscriber;

public class CouplePairing {
    private Context context;
    /**
     * One loading toast is shared by every request this instance starts, so overlapping requests
     * show and hide the same widget.
     */
    private LoadingToast loadingDialog;

    public CouplePairing(Context context) {
        this.context = context;
        loadingDialog = new LoadingToast(context);
    }

    /**
     * onResult(true) follows only a server reply with error code 0, and onResult(false) comes only
     * from replyRequest, for an empty id or error 1008.
     */
    public interface PairCallback {
        void onResult(boolean flag);
    }

    /**
     * Only sendCoupleRequest checks for this subtype, passing it the updated contact instead of
     * calling onResult.
     */
    public interface ContactPairCallback extends PairCallback {
        void onResultWithContact(boolean flag, ContactsBean contact);
    }

    private void hideLoadingDialog() {
        // The isShowing check makes the method a no-op when no loading toast is up, so every error
        // and result path can call it unconditionally.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancelToast();
        }
    }

    //////////////////////////清空配对信息／／／／／／／
    public static void clearPairedInfo(Context context) {
        // The paired id is reset even when context is null; only the preference cleanup needs a
        // context.
        QualaZoApplication.currentOwner.setPairedId("");
        if(context != null) {
            // These keys must match those replyRequest writes; the gender key is only reset here,
            // and replyRequest does not set it.
            MmkvPrefs.put(context, "paried_person_head_url", "");
            MmkvPrefs.put(context, "paried_person_nick_name", "");
            MmkvPrefs.put(context, "paried_person_gender", 0);
        }
    }

    /////////////////////分手//////////////
    public void showApartDialog(final String talkId, final PairCallback callback) {
        // A new dialog is built per call, and the network request starts only when its confirm
        // button is clicked.
        final LoveManageApartDialog apartDialog = new LoveManageApartDialog(context);
        apartDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiClient.coupleApi.relieveCouple(talkId)
                        .compose(ApiClient.applySchedulers())
                        .subscribe(new Subscriber<HttpBaseBean<String>>() {
                            @Override
                            public void onStart() {
                                // super.onStart runs first so the Subscriber keeps its default
                                // start behaviour before the loading toast appears.
                                super.onStart();
                                loadingDialog.show();
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed request hides the loading toast but shows no message
                                // and never calls the callback.
                                hideLoadingDialog();
                            }

                            @Override
                            public void onNext(HttpBaseBean<String> httpBaseBean) {
                                hideLoadingDialog();
                                if (httpBaseBean.getErrorCode() == 0) {
                                    ToastUtils.showLongRes(context, R.string.apart_successful);
                                    // Success tears down in order: local messages are deleted and
                                    // pairing info cleared before the "4" message and callback, so
                                    // listeners already see the unpaired state.
                                    QualazoSender.deleteQualazoMessages();
                                    clearPairedInfo(context);
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new QualazoMessage("4", null));
                                    if (callback != null) {
                                        callback.onResult(true);
                                    }
                                    EventBus.onPostReceived("E_CLOSE_HOMEPAGE", null);
                                } else {
                                    ApiClient.showErrorMessage(httpBaseBean);
                                }
                            }
                        });
                // The dialog closes right after subscribing, without waiting for the server, so
                // only the loading toast remains visible.
                apartDialog.dismiss();
            }
        });

        apartDialog.show();
    }

    //////////////////////取消配对请求////////////////////////
    public void cancelRequest(final ContactsBean contact, final PairCallback callback) {
        // A null contact returns silently, without a request or a callback.
        if (contact == null) {
            return;
        }
        ApiClient.coupleApi.cancelCouple(contact.getTalkId())
                .compose(ApiClient.applySchedulers())
                .subscribe(new Subscriber<HttpBaseBean<String>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingDialog.show();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onNext(HttpBaseBean<String> httpBaseBean) {
                        hideLoadingDialog();
                        if (httpBaseBean.getErrorCode() == 0) {
                            // Coupleship 4 is set only on the local object after the server
                            // confirms; nothing is persisted here.
                            contact.setCoupleShip(4);
                            ToastUtils.showLongRes(context, R.string.cancel_request_success);
                            if (callback != null) {
                                callback.onResult(true);
                            }
                        } else {
                            ApiClient.showErrorMessage(httpBaseBean);
                        }
                    }
                });
    }

    //////////////////////回复配对请求////////////////////////
    public void replyRequest(final String id, final PairCallback callback) {

        // An empty or null id fails fast with onResult(false) and sends no request.
        if (TextUtils.isEmpty(id)) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        ApiClient.coupleApi.agreeCouple(id)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Subscriber<HttpBaseBean<HttpCoupleReplyBean>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingDialog.show();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onNext(HttpBaseBean<HttpCoupleReplyBean> httpBaseBean) {
                        hideLoadingDialog();
                        if (httpBaseBean.getErrorCode() == 0) {
                            ToastUtils.showLongRes(context, R.string.reply_successful);

                            // On code 0 the response data is read without a null check, so the
                            // server is expected to include it.
                            MmkvPrefs.put(context, "paried_person_head_url", httpBaseBean.getData().getHead_portrait());
                            MmkvPrefs.put(context, "paried_person_nick_name", httpBaseBean.getData().getNick_name());
                            // The request id passed in becomes the paired id, so the id also
                            // identifies the partnership.
                            QualaZoApplication.currentOwner.setPairedId(id);
                            // The callback is optional on the success path too.
                            if (callback != null) {
                                callback.onResult(true);
                            }
                            // The "2" message is posted after the callback, so a callback that
                            // refreshes UI runs before event listeners.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new QualazoMessage("2", null));
                        } else if (httpBaseBean.getErrorCode() == 1005) {
                            ToastUtils.showLongRes(context, R.string.reply_error_already_paired);
                        } else if (httpBaseBean.getErrorCode() == 1006) {
                            ToastUtils.showLongRes(context, R.string.reply_error_other_already_paired);
                        } else if (httpBaseBean.getErrorCode() == 1007) {
                            ToastUtils.showLongRes(context, R.string.request_error);
                        } else if (httpBaseBean.getErrorCode() == 1008) {
                            // 1008 is the one error code that also reports onResult(false) to the
                            // caller.
                            ToastUtils.showLongRes(context, R.string.reply_error_other_already_cancel);
                            if (callback != null) {
                                callback.onResult(false);
                            }
                        } else {
                            // Unknown codes toast the server message only when a context exists
                            // and the message is non-empty; otherwise nothing is shown.
                            if (context != null && !TextUtils.isEmpty(httpBaseBean.getErrorMsg())) {
                                ToastUtils.showLong(context, httpBaseBean.getErrorMsg());
                            }
                        }
                    }
                });
    }

    ////////////////////////发起配对请求////////////////
    public void sendCoupleRequest(final ContactsBean contact, final PairCallback callback) {
        // contact must be non-null, since its phone number is read before any request.
        ApiClient.coupleApi.createCouple(contact.getPhoneNumber())
                .compose(ApiClient.applySchedulers())
                .subscribe(new Subscriber<HttpBaseBean<HttpCoupleCreatBean>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingDialog.show();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onNext(HttpBaseBean<HttpCoupleCreatBean> httpBaseBean) {
                        hideLoadingDialog();
                        if (httpBaseBean.getErrorCode() == 0) {
                            // Updates the contact in place: coupleShip 1, the talk id from the
                            // response, and type 0 or 1 depending on isTargetIsQualazoUser.
                            contact.setCoupleShip(1);
                            // The talk id from the response is stored on the contact;
                            // cancelRequest later sends this id.
                            contact.setTalkId(httpBaseBean.getData().getTalkId());
                            // Type 0 marks a target who is already an app user, type 1 one who is
                            // not.
                            if (httpBaseBean.getData().isTargetIsQualazoUser()) {
                                contact.setType(0);
                            } else {
                                contact.setType(1);
                            }
                            if (callback != null) {
                                // For example, a ContactPairCallback receives
                                // onResultWithContact(true, contact) with coupleship 1 set, while
                                // a plain PairCallback gets onResult(true) only.
                                if (callback instanceof ContactPairCallback) {
                                    ((ContactPairCallback) callback).onResultWithContact(true, contact);
                                } else {
                                    callback.onResult(true);
                                }
                            }
                        } else {
                            // Codes 1003, 1005, 1006 and 1013 map to fixed toasts, and nothing
                            // reaches the callback on any error.
                            if (httpBaseBean.getErrorCode() == 1003) {
                                ToastUtils.showLongRes(context, R.string.error_incorrect_phone);
                            } else if (httpBaseBean.getErrorCode() == 1005) {
                                ToastUtils.showLongRes(context, R.string.request_error_already_paired);
                            } else if (httpBaseBean.getErrorCode() == 1006) {
                                ToastUtils.showLongRes(context, R.string.request_error_other_already_paired);
                            } else if (httpBaseBean.getErrorCode() == 1013) {
                                ToastUtils.showLongRes(context, R.string.request_error_other_request_me);
                            } else {
                                if (context != null && !TextUtils.isEmpty(httpBaseBean.getErrorMsg())) {
                                    ToastUtils.showLong(context, httpBaseBean.getErrorMsg());
                                }
                            }
                        }
                    }
                });
    }


}
