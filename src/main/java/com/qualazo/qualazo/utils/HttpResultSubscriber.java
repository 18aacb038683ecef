/*
 * An RxJava subscriber for responses wrapped in HttpBaseBean. A zero error code hands the data to
 * onSuccess, and other codes and transport failures become a toast. When built with showProgress
 * true, it shows the top BaseActivity's progress dialog on start and hides it on the first result
 * or on error. Subclasses override onSuccess and may override showErrorMessage.
 */
package com.qualazo.qualazo.utils;

import android.app.Activity;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonSyntaxException;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import toast.CustomToast;

import rx.Subscriber;

public abstract class HttpResultSubscriber<T> extends Subscriber<HttpBaseBean<T>> {
    private boolean showProgress;

    public HttpResultSubscriber(boolean isShow) {
        this.showProgress = isShow;
    }

    private void hideProgress() {
        if (showProgress) {
            Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).dismissProgressDialog();
            }
        }
    }

    /**
     * The toast text is the message with the code appended, e.g. the network-error string followed
     * by "-2" for a timeout.
     */
    protected void showErrorMessage(HttpBaseBean<T> result) {
        int errorCode = result.getErrorCode();
        String errorMsg = result.getErrorMsg();
        CustomToast.show(errorMsg + errorCode);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(HttpBaseBean<T> result) {
        hideProgress();
        if (result.getErrorCode() == 0) {
            onSuccess(result.getData());
        } else {
            // Code 1001 is dropped without a toast; the progress dialog has already been hidden
            // above.
            if (1001 == result.getErrorCode()) {
                return;
            }
            showErrorMessage(result);
        }
    }

    protected void onSuccess(T t) {
    }

    @Override
    public void onError(Throwable e) {
        hideProgress();
        // Each failure type gets its own negative code (-1 unknown host, -2 timeout, -3 JSON
        // parse, -4 anything else), while the message is the same network-error string for all of
        // them.
        if (e instanceof UnknownHostException) {//客户端无连接数据
            showErrorMessage(new HttpBaseBean<>(-1, Utils.getApp().getString(R.string.error_net)));
        } else if (e instanceof SocketTimeoutException) {
            showErrorMessage(new HttpBaseBean<>(-2, Utils.getApp().getString(R.string.error_net)));
        } else if (e instanceof JsonSyntaxException) {
            showErrorMessage(new HttpBaseBean<>(-3,  Utils.getApp().getString(R.string.error_net)));
        } else {
            showErrorMessage(new HttpBaseBean<>(-4, Utils.getApp().getString(R.string.error_net)));
        }
        e.printStackTrace();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (showProgress) {
            Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showProgressDialog();
            }
        }
    }
}
