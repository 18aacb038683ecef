/*
 * Handles the server reply to GuardActivity's cancel request. Error code 0 resets the guard UI and
 * then offers the cancel share dialog, while a request failure shows a network error toast.
 */
package com.qualazo.qualazo.activity.security;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;

import com.qualazo.qualazo.utils.ToastUtils;

import rx.Subscriber;

class StopGuardSubscriber extends Subscriber<HttpBaseBean<Object>> {
    final GuardActivity outerActivity;

    StopGuardSubscriber(GuardActivity activity) {
        this.outerActivity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        ToastUtils.showShortRes(outerActivity, R.string.error_net);

    }

    @Override
    public void onNext(HttpBaseBean<Object> httpBaseBean) {
        // A non-zero error code is ignored with no message, so the guard stays shown as running.
        if (httpBaseBean.getErrorCode() == 0) {
            outerActivity.stopGuardUi();
            outerActivity.showCancelShareDialog();
        }
    }
}
