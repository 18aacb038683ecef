/*
 * Last step of the pair-background chain. Once updateQualazoBg accepts the new storage key, the
 * image is preloaded into Glide's cache through the controller's package-level preloadBackground
 * hook. Errors are only logged.
 */
package com.qualazo.qualazo.newConrtoller;

import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;

import common.Logger;

import rx.Subscriber;

class BackgroundPreloadSubscriber extends Subscriber<HttpBaseBean<Object>> {
    final BackgroundUrlSubscriber  urlSubscriber;
    final String key;

    BackgroundPreloadSubscriber(BackgroundUrlSubscriber urlSubscriber,String key){
        this.urlSubscriber = urlSubscriber;
        this.key =key;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Logger.debug("aab e = "+e);
    }

    @Override
    public void onNext(HttpBaseBean<Object> objectHttpBaseBean) {
            Logger.debug("aab 上传成功");
        // The controller and context come from the uploader two links back in the chain.
        UpdatePictureController.preloadBackground(urlSubscriber.uploader.controller, urlSubscriber.uploader.context, key);
    }
}
