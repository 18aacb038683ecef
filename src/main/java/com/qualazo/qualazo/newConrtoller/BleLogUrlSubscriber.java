/*
 * Final Rx step of the Bluetooth log upload. It turns the returned key into a full URL under a
 * fixed image host and passes it to uploadBleLogUrl, whose server reply is handled by the
 * controller's event handler.
 */
package com.qualazo.qualazo.newConrtoller;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.holderBean.QiNiuResponse;
import com.qualazo.qualazo.utils.ToastUtils;

import common.Logger;

import rx.Subscriber;

class BleLogUrlSubscriber extends Subscriber<QiNiuResponse> {
    final BleLogUploader uploader;

    BleLogUrlSubscriber(BleLogUploader uploader){
        this.uploader = uploader;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // A failed upload only shows a toast; uploadBleLogUrl is not called.
        ToastUtils.showLongRes(uploader.context, R.string.upload_filed);
    }

    @Override
    public void onNext(QiNiuResponse qiNiuResponse) {
        String url = "http://image.app.example/" + qiNiuResponse.getKey();
        Logger.info("upload bluetooth success!" + qiNiuResponse.getKey());
        Logger.info("upload url:" + url);
        uploader.controller.uploadBleLogUrl(uploader.context, url);
    }
}
