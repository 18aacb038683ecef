/*
 * Zip function that turns a card's finished file uploads into the card data bean sent to the
 * server. Each response's key is stored in the shared tokenMap under its field name. The bean then
 * takes the stored key for each field the source card has.
 */
package com.qualazo.qualazo.activity;

import android.text.TextUtils;

import com.qualazo.qualazo.bean.holderBean.QiNiuResponse;
import com.qualazo.qualazo.bean.holderBean.SendGreetingCardRequest;

import rx.functions.FuncN;

class CardDataBeanBuilder implements FuncN<SendGreetingCardRequest.GreetingCardDataBean> {
    final TokenMapSubscriber tokenSubscriber;

    CardDataBeanBuilder(TokenMapSubscriber tokenMapSubscriber) {
        this.tokenSubscriber = tokenMapSubscriber;
    }

    @Override
    public SendGreetingCardRequest.GreetingCardDataBean call(Object... objects) {
        SendGreetingCardRequest.GreetingCardDataBean cardDataBean = new SendGreetingCardRequest.GreetingCardDataBean();
        // Response i is paired with keys.get(i), so uploads must be queued in the same order as
        // the names in keys; a response beyond the end of keys throws IndexOutOfBoundsException.
        for (int i = 0; i < objects.length; i++) {
            QiNiuResponse bean = (QiNiuResponse) objects[i];
            String key = bean.getKey();
            tokenSubscriber.tokenMap.put(tokenSubscriber.keys.get(i), key);
        }

        // A field that is empty in the source card stays unset in the bean; a name with no stored
        // key gives null from the map.
        if (!TextUtils.isEmpty(tokenSubscriber.greetingCardData.getImageUrl())) {
            cardDataBean.setImageUrl(tokenSubscriber.tokenMap.get("image"));
        }

        if (!TextUtils.isEmpty(tokenSubscriber.greetingCardData.getAudioUrl())) {
            cardDataBean.setAudioUrl(tokenSubscriber.tokenMap.get("audio"));
        }
        if (!TextUtils.isEmpty(tokenSubscriber.greetingCardData.getAudioPreviewImageUrl())) {
            cardDataBean.setAudioPreviewImageUrl(tokenSubscriber.tokenMap.get("audioImage"));
        }


        if (!TextUtils.isEmpty(tokenSubscriber.greetingCardData.getVedioUrl())) {
            cardDataBean.setVedioUrl(tokenSubscriber.tokenMap.get("vedio"));
            cardDataBean.setVedioPreviewImageUrl(tokenSubscriber.tokenMap.get("vedioImage"));
        }

        if (!TextUtils.isEmpty(tokenSubscriber.greetingCardData.getText())) {
            // The text itself is copied as is; only its preview image goes through the upload map.
            cardDataBean.setText(tokenSubscriber.greetingCardData.getText());
            cardDataBean.setTextPreviewImageUrl(tokenSubscriber.tokenMap.get("text"));
        }

        return cardDataBean;
    }
}
