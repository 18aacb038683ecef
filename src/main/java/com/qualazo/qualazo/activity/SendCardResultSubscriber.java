/*
 * Last step of sending a card: observes the send API response, which is not inspected, and reports
 * the outcome on the activity reached through the earlier subscribers. Completion shows success,
 * whose animation then finishes the activity, and hides the progress toast. An error turns the OK
 * button back on, shows the failure dialog and hides the progress toast.
 */
package com.qualazo.qualazo.activity;

import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.bean.holderBean.SendGreetingCardResponse;

import common.Logger;

import rx.Observer;

class SendCardResultSubscriber implements Observer<HttpBaseBean<SendGreetingCardResponse>> {
    final SendCardSubscriber sendCardSubscriber;

    SendCardResultSubscriber(SendCardSubscriber sendCardSubscriber) {
        this.sendCardSubscriber = sendCardSubscriber;
    }

    @Override
    public void onNext(HttpBaseBean<SendGreetingCardResponse> resultBaseBean) {
        //未使用的返回信息
        Logger.log("");
    }

    @Override
    public void onCompleted() {
        ContactsListActivity.callShowSendResult(sendCardSubscriber.tokenSubscriber.activity, true);
        ContactsListActivity.callSetSendingProgress(sendCardSubscriber.tokenSubscriber.activity, false);
    }

    @Override
    public void onError(Throwable e) {
        sendCardSubscriber.tokenSubscriber.activity.getTopRightIcon().setClickable(true);
        ContactsListActivity.callShowSendResult(sendCardSubscriber.tokenSubscriber.activity, false);
        ContactsListActivity.callSetSendingProgress(sendCardSubscriber.tokenSubscriber.activity, false);
    }
}
