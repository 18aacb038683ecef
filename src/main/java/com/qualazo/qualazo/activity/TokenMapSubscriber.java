/*
 * Second step of sending a card, holding the state the later steps share: the upload list, the
 * field-name keys in request order, the tokenMap that CardDataBeanBuilder fills, the card data,
 * the owner and the activity. onNext receives the upload tokens by field name and queues the file
 * uploads. onCompleted zips the queued uploads through CardDataBeanBuilder into
 * SendCardSubscriber. onError restores the OK button and shows the failure.
 */
package com.qualazo.qualazo.activity;

import android.text.TextUtils;

import com.qualazo.qualazo.bean.GreetingCard;
import com.qualazo.qualazo.bean.Owner;
import com.qualazo.qualazo.bean.holderBean.GetQiNiuToken;
import com.qualazo.qualazo.bean.holderBean.QiNiuResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class TokenMapSubscriber implements Observer<Map<String, GetQiNiuToken>> {
    /**
     * Raw list of Observable<QiNiuResponse>, filled in onNext and zipped in onCompleted.
     */
    final ArrayList uploads;
    final Map<String, String> tokenMap;
    final List<String> keys;
    final GreetingCard.GreetingCardData greetingCardData;
    final Owner owner;
    final ContactsListActivity activity;

    TokenMapSubscriber(ContactsListActivity activity, ArrayList<Observable<QiNiuResponse>> uploads
            , Map<String, String> tokenMap, List<String> keys, GreetingCard.GreetingCardData greetingCardData
            , Owner owner) {
        this.activity = activity;
        this.uploads = uploads;
        this.tokenMap = tokenMap;
        this.keys = keys;
        this.greetingCardData = greetingCardData;
        this.owner = owner;
    }

    @Override
    public void onNext(Map<String, GetQiNiuToken> stringGetQiNiuTokenMap) {

        // The branches exclude each other: image first, else audio with its preview image, else
        // video with its preview image; text is never uploaded here. Example: a card with both
        // image and audio queues only the image upload.
        if (!TextUtils.isEmpty(greetingCardData.getImageUrl())) {
            GetQiNiuToken getQiNiuToken = stringGetQiNiuTokenMap.get("image");
            ContactsListActivity.uploadCardMedia(activity, getQiNiuToken, ContactsListActivity.callGetGreetingCard(activity).getGreetingCardData().getImageUrl(), uploads);
        } else if (!TextUtils.isEmpty(greetingCardData.getAudioUrl())) {
            GetQiNiuToken getQiNiuToken = stringGetQiNiuTokenMap.get("audio");
            ContactsListActivity.uploadCardMedia(activity, getQiNiuToken, ContactsListActivity.callGetGreetingCard(activity).getGreetingCardData().getAudioUrl(), uploads);
            if (!TextUtils.isEmpty(greetingCardData.getAudioPreviewImageUrl())) {
                getQiNiuToken = stringGetQiNiuTokenMap.get("audioImage");
                ContactsListActivity.uploadCardMedia(activity, getQiNiuToken, ContactsListActivity.callGetGreetingCard(activity).getGreetingCardData().getAudioPreviewImageUrl(), uploads);
            }
        } else if (!TextUtils.isEmpty(greetingCardData.getVedioUrl())) {
            GetQiNiuToken getQiNiuToken = stringGetQiNiuTokenMap.get("vedio");
            ContactsListActivity.uploadCardMedia(activity, getQiNiuToken, ContactsListActivity.callGetGreetingCard(activity).getGreetingCardData().getVedioUrl(), uploads);
            if (!TextUtils.isEmpty(greetingCardData.getVedioPreviewImageUrl())) {
                getQiNiuToken = stringGetQiNiuTokenMap.get("vedioImage");
                ContactsListActivity.uploadCardMedia(activity, getQiNiuToken, ContactsListActivity.callGetGreetingCard(activity).getGreetingCardData().getVedioPreviewImageUrl(), uploads);
            }
        }

    }

    @Override
    public void onCompleted() {

        // Called after onNext has queued the uploads, so the list is complete here.
        Observable.zip(uploads, new CardDataBeanBuilder(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SendCardSubscriber(this));

    }

    /**
     * Covers a failed token request or an exception in the token zip function.
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        activity.getTopRightIcon().setClickable(true);
        ContactsListActivity.callShowSendResult(activity, false);
        ContactsListActivity.callSetSendingProgress(activity, false);
    }
}
