/*
 * Adapts an RxJava observer to the server's response wrapper: onNext passes an error code of 0 to
 * the subclass's onSuccess with the unwrapped data, and any other code goes to handleHttpError.
 * Errors from the observed stream reach onError, which shows a network-error toast, and both
 * failure paths report a code to the optional ErrorCallback.
 */
package com.qualazo.qualazo.utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;

import common.Logger;

/**
 * Handle base error of http request.
 *
 */
public abstract class ApiCallback<T> implements rx.Observer<HttpBaseBean<T>> {

    public interface ErrorCallback {

        public void onFailure(int tag);
    }

    /**
     * Null when built with the no-argument constructor; failures are then only logged or toasted.
     */
    private ErrorCallback errorCallback;

    public abstract void onSuccess(T bean);

    public ApiCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public ApiCallback() {
    }

    public void handleHttpError(int errorCode, String errorMsg) {
        Logger.error("Http error: " + errorCode + ", message: " + errorMsg);
        if (errorCallback != null) {
            errorCallback.onFailure(errorCode);
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showLong(QualaZoApplication.appContext, QualaZoApplication.appContext.getString(R.string.error_net));
        if (errorCallback != null) {
            // Any Throwable, whatever its cause, is reported as the fixed code -999.
            errorCallback.onFailure(-999);
        }
    }

    @Override
    public void onNext(HttpBaseBean<T> bean) {
        if (bean.getErrorCode() == 0) {
            onSuccess(bean.getData());
        } else {
            handleHttpError(bean.getErrorCode(), bean.getErrorMsg());
        }
    }

}
