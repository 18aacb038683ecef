/*
 * Handles the file-storage upload result for ContactsSelectActivity. On success it passes the
 * returned key to sendGreetingCard in the argument that the activity's send type selects. On error
 * it shows the failure dialog and hides the sending label and overlay.
 */
package com.qualazo.qualazo.activity;

import android.view.View;

import com.qualazo.qualazo.bean.holderBean.QiNiuResponse;

import rx.Subscriber;

  class UploadResponseSubscriber extends Subscriber<QiNiuResponse> {

    final UploadTokenSubscriber tokenSubscriber;

    UploadResponseSubscriber(UploadTokenSubscriber tokenSubscriber) {
        this.tokenSubscriber = tokenSubscriber;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        ContactsSelectActivity.showSendErrorFor(tokenSubscriber.activity);
        tokenSubscriber.activity.mSendingTv.setVisibility(View.GONE);
        tokenSubscriber.activity.mSendSuccessBg.setVisibility(View.GONE);
    }

    @Override
    public void onNext(QiNiuResponse response) {
        String key = response.getKey();
        // Send type 2 puts the key in the video argument and 3 in the image argument. Type 4 puts
        // it in the audio argument, with the token subscriber's extra value as text. Type 1 sends
        // nothing.
        switch (ContactsSelectActivity.getSendType(tokenSubscriber.activity)){
            case 1:
                break;
            case 2:
                ContactsSelectActivity.sendCardWithKeys(tokenSubscriber.activity,key,null,null,null);
                break;
            case 3:
                ContactsSelectActivity.sendCardWithKeys(tokenSubscriber.activity,null,key,null,null);
                break;
            case 4:
                ContactsSelectActivity.sendCardWithKeys(tokenSubscriber.activity,null,null,key,tokenSubscriber.extraValue);
                break;
        }
    }
}
