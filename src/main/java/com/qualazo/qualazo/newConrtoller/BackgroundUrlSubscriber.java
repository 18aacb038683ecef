/*
 * Receives the storage upload result for a pair background and reports its key to the server
 * through updateQualazoBg. It then passes the key to BackgroundPreloadSubscriber, which reaches
 * the controller and context through this object's uploader field.
 */
package com.qualazo.qualazo.newConrtoller;

import com.qualazo.qualazo.bean.holderBean.QiNiuResponse;
import com.qualazo.qualazo.utils.ApiClient;

import rx.android.schedulers.AndroidSchedulers;

import common.Logger;

import rx.schedulers.Schedulers;

import rx.Subscriber;

class BackgroundUrlSubscriber extends Subscriber<QiNiuResponse> {
    final BackgroundPictureUploader uploader;

    BackgroundUrlSubscriber(BackgroundPictureUploader uploader){
        this.uploader = uploader;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(QiNiuResponse qiNiuResponse) {
        // The bare key is sent to the server, not a full URL.
        String key = qiNiuResponse.getKey();
        Logger.debug("aab url = "+key);
        ApiClient.miscApi
                .updateQualazoBg(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BackgroundPreloadSubscriber(this,key));
    }
}
