/*
 * Third step of sending a card: receives the card data bean built from the uploads and wraps it in
 * a send request. The request carries the owner's id, the card's sender name and one receiver per
 * current pick, and goes to the send API. The response goes to SendCardResultSubscriber on the
 * main thread. An upload or build failure reaches onError, which restores the OK button and shows
 * the failure.
 */
package com.qualazo.qualazo.activity;

import com.google.gson.Gson;
import com.qualazo.qualazo.bean.GreetingCard;
import com.qualazo.qualazo.bean.holderBean.SendGreetingCardRequest;
import com.qualazo.qualazo.data.GreetingCardFlags;
import com.qualazo.qualazo.utils.ApiClient;

import common.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class SendCardSubscriber implements Observer<SendGreetingCardRequest.GreetingCardDataBean> {
    final TokenMapSubscriber tokenSubscriber;

    SendCardSubscriber(TokenMapSubscriber tokenMapSubscriber) {
        this.tokenSubscriber = tokenMapSubscriber;
    }

    @Override
    public void onNext(SendGreetingCardRequest.GreetingCardDataBean greetingCardDataBean) {
        final SendGreetingCardRequest request = new SendGreetingCardRequest();
        request.setSenderId("" + tokenSubscriber.owner.getQualazoId());
        request.setSenderName(ContactsListActivity.callGetGreetingCard(tokenSubscriber.activity).getSenderName());
        List<SendGreetingCardRequest.ReceiversBean> receivers = new ArrayList<>();
        // Receivers come from the activity's live list at this moment, each with phone number and
        // display name.
        for (ContactsListActivity.ContactItem item : ContactsListActivity.getSelectedContacts(tokenSubscriber.activity)) {
            receivers.add(new SendGreetingCardRequest.ReceiversBean(item.phoneNumber, item.displayName));
        }
        request.setReceivers(receivers);
        request.setGreetingCardData(greetingCardDataBean);
        Gson gson = new Gson();
        // The bean is round-tripped through JSON into GreetingCardData so GreetingCardFlags can
        // compute the type from it; values carry over only where both classes use the same JSON
        // field names.
        String obj = gson.toJson(request.getGreetingCardData());
        GreetingCard.GreetingCardData visualization = gson.fromJson(obj, GreetingCard.GreetingCardData.class);
        int flags = GreetingCardFlags.getContentFlags(visualization);
        Logger.log(flags + "");
        request.setGreetingCardType(flags);
        Logger.logJson("JSON = " + gson.toJson(request.getReceivers()));
        // Card data and receivers go to the API as JSON strings next to the plain sender and type
        // values.
        ApiClient.greetingCardApi.sendGreetingCard(request.getSenderId(), request.getSenderName(), request.getGreetingCardType(), gson.toJson(request.getGreetingCardData()), gson.toJson(request.getReceivers()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SendCardResultSubscriber(this));
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        tokenSubscriber.activity.getTopRightIcon().setClickable(true);
        e.printStackTrace();
        ContactsListActivity.callShowSendResult(tokenSubscriber.activity, false);
        ContactsListActivity.callSetSendingProgress(tokenSubscriber.activity, false);
    }
}
