package com.qualazo.qualazo.newConrtoller;

import com.qualazo.qualazo.bean.holderBean.QiNiuResponse;
import com.qualazo.qualazo.utils.ApiClient;

import mainthread.MainScheduler;

import common.Logger;

import schedulers.IoSchedulers;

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
        String key = qiNiuResponse.getKey();
        Logger.debug("aab url = "+key);
        ApiClient.miscApi
                .updateQualazoBg(key)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new BackgroundPreloadSubscriber(this,key));
    }
}
