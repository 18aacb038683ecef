package com.qualazo.qualazo.utils;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;

import common.Logger;
import rx.Subscriber;

/**
 * Subscriber of a call whose answer has already been unwrapped to its data (see
 * ApiClient.ResponseMapper): each item goes to onSuccess; a failure is logged and shown as the
 * network error toast.
 */
public abstract class ResponseSubscriber<T> extends Subscriber<T> {

    public abstract void onSuccess(T result);

    @Override
    public void onNext(T result) {
        onSuccess(result);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.error("ResponseSubscriber", e);
        if (QualaZoApplication.appContext != null) {
            ToastUtils.showShortRes(QualaZoApplication.appContext, R.string.error_net);
        }
    }
}
