/*
 * Sends a gift message card to contacts the user picks, reusing the picker from
 * ContactsBaseActivity. On submit, the intent's "type" chooses the media: 2 uploads from
 * AppConstants.giftDir into the image slot, 3 uploads AppConstants.giftAudioPath into the audio
 * slot, and 4 uploads a cover image and then a video. Each upload first asks greetingCardApi for
 * an upload token and target key, posts the file as multipart, and hands the returned key on to
 * sendGiftCard, which posts the card and receivers as JSON. A failure at any step hides the
 * sending views and shows the failure dialog.
 */
package com.qualazo.qualazo.activity;

import android.animation.Animator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import com.jalvovo.framework.event.EventBus;
import com.google.gson.Gson;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.giftMessage.GiftMessageListActivity;
import com.qualazo.qualazo.bean.GiftMessageCard;
import com.qualazo.qualazo.bean.GiftMessageReceiverInfo;
import com.qualazo.qualazo.bean.LocalContactsBean;
import com.qualazo.qualazo.bean.holderBean.GetQiNiuToken;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.bean.holderBean.QiNiuResponse;
import com.qualazo.qualazo.bean.holderBean.SendGreetingCardResponse;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppConstants;
import com.qualazo.qualazo.utils.StringHelper;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CommonMiddleDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContactsActivityForGift extends ContactsBaseActivity {

    /**
     * Set from the intent's "type" extra each time a send is dispatched. QiniuUploadSubscriber
     * reads it after the upload finishes to choose which card slot gets the key, so it must be set
     * before any upload completes.
     */
    private int sendType;
    /**
     * Created on the first failure and reused after that, so repeated failures show the same
     * dialog instance.
     */
    private CommonMiddleDialog failDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The card-store animation is only loaded here; it is made visible and played after a
        // successful send, and the end of that animation triggers navigation.
        mCardStoreLv.setImageAssetsFolder("lottie_card_store/");
        mCardStoreLv.setAnimation("card_store.json");
        addPairedSelfContact();
    }

    /**
     * Runs only when the current owner has a paired id. The receiver's display name comes from the
     * device contacts, and falls back to the raw number when no entry matches.
     */
    private void addPairedSelfContact() {
        // 已配对时，把该号码作为收件人加入列表
        if (!TextUtils.isEmpty(QualaZoApplication.currentOwner.getPairedId())) {
            // The number is "+" followed by QualaZoApplication.lastTag; for example
            // "8613800000000" gives "+8613800000000", which normalizePhoneNumber reduces to
            // "13800000000" before comparing.
            String phone = "+" + QualaZoApplication.lastTag;
            if (!TextUtils.isEmpty(phone)) {
                String name = queryContactName(phone);
                if (TextUtils.isEmpty(name)) {
                    name = phone;
                }
                LocalContactsBean self = new LocalContactsBean(name, phone,
                        StringHelper.getPinyinInitial(name), -1);
                addContact(self);
            }
        }
    }

    /**
     * Scans every phone row in the device contacts and compares normalized numbers, so a +86
     * prefix, dashes or spaces do not block a match. Returns the first matching name, or null when
     * the input is empty, nothing matches or the query throws; the cursor is closed in every case.
     */
    private String queryContactName(String phone) {
        if (TextUtils.isEmpty(phone)) return null;
        ContentResolver cr = getContentResolver();
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        Cursor cursor = null;
        try {
            // No selection arguments are passed, so all phone rows are read and the filtering
            // happens in the loop below.
            cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // The input is normalized once, outside the loop; each row's number is normalized
                // as it is read.
                String normalized = normalizePhoneNumber(phone);
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    String number = cursor.getString(1);
                    if (TextUtils.equals(normalized, normalizePhoneNumber(number))) {
                        return name;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    @Override
    void submitSelection() {
        // With no receivers, nothing is sent: the sending text view shows the no-receiver message
        // and is hidden again after 3000 ms.
        if (selectedContacts == null || selectedContacts.isEmpty()) {
            mSendingTv.setVisibility(View.VISIBLE);
            mSendingTv.setText(R.string.send_card_no_receive_err);
            mHandler.postDelayed(this::hideSendingText, 3000);
            return;
        }
        dispatchSendByType();
    }

    private void hideSendingText() {
        mSendingTv.setVisibility(View.GONE);
    }

    /**
     * Has the View parameter so it matches the listener type that setSureListener takes.
     */
    private void dismissFailDialog(View v) {
        failDialog.dismiss();
    }

    private void showSendFailedDialog() {
        // A failure while creating or showing the dialog is caught and logged, so it does not
        // propagate into the network callbacks that call this method.
        try {
            if (failDialog == null) {
                failDialog = new CommonMiddleDialog(this);
                failDialog.setMessage(getString(R.string.send_card_failed));
                failDialog.setSureListener(this::dismissFailDialog);
            }
            failDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dispatchSendByType() {
        // Read on every submit with a default of 1, which matches no case, so a missing "type"
        // extra starts no upload. The last argument to uploadAndSendCard is the card type sent
        // with the token request; the null key means there is no cover key to carry.
        sendType = getIntent().getIntExtra("type", 1);
        switch (sendType) {
            case 2:
                uploadAndSendCard(this, AppConstants.giftDir, null, 1);
                break;
            case 3:
                uploadAndSendCard(this, AppConstants.giftAudioPath, null, 2);
                break;
            case 4:
                uploadCoverAndSend(this, getIntent().getStringExtra("cover_path"));
                break;
        }
    }

    /**
     * Two-stage upload for video cards. It requests a token with card type 1 and uploads the file
     * at coverPath, then passes the returned cover key to uploadAndSendCard along with the
     * intent's "video_path" and card type 3. QiniuTokenSubscriber.key holds the cover key until
     * the video upload ends and both keys reach sendGiftCard.
     */
    public void uploadCoverAndSend(Context context, String coverPath) {
        mSendingTv.setVisibility(View.VISIBLE);
        mSendingTv.setText(R.string.sending);
        mSendSuccessBg.setVisibility(View.VISIBLE);
        // The token request runs on the io scheduler, and its result is handled on the main
        // thread, where the views are changed.
        addSubscription(ApiClient.greetingCardApi.getQiNiuToken(1, "greetingcard")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpBaseBean<GetQiNiuToken>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed token request resets the overlay in the same way as the
                        // rejected-token branch below.
                        mSendingTv.setVisibility(View.GONE);
                        mSendSuccessBg.setVisibility(View.GONE);
                        showSendFailedDialog();
                    }

                    @Override
                    public void onNext(HttpBaseBean<GetQiNiuToken> getQiNiuTokenHttpBaseBean) {
                        // Only errorCode 0 means the token data can be used; any other code ends
                        // the send with the failure dialog.
                        if (getQiNiuTokenHttpBaseBean.getErrorCode() == 0) {
                            File file = new File(coverPath);
                            if (!file.exists()) {
                                ToastUtils.showShortRes(context, R.string.error_net);
                            }
                            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

                            // The server supplies both the storage key (getFilePath) and the
                            // upload token. They are sent as plain form parts next to the file
                            // part named "file".
                            String filePath = getQiNiuTokenHttpBaseBean.getData().getFilePath();
                            RequestBody fileKey = RequestBody.create(null, filePath);
                            String upToken = getQiNiuTokenHttpBaseBean.getData().getUpToken();
                            RequestBody token = RequestBody.create(null, upToken);
                            ApiClient.qiniuUploadApi.uploadFile(filePart, fileKey, token)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<QiNiuResponse>() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            mSendingTv.setVisibility(View.GONE);
                                            mSendSuccessBg.setVisibility(View.GONE);
                                            showSendFailedDialog();
                                        }

                                        @Override
                                        public void onNext(QiNiuResponse qiNiuResponse) {
                                            // The cover key travels with the video upload so it
                                            // can be set on the card once the video key is known.
                                            final String coverKey = qiNiuResponse.getKey();
                                            uploadAndSendCard(ContactsActivityForGift.this,
                                                    getIntent().getStringExtra("video_path"),
                                                    coverKey, 3);
                                        }
                                    });
                        } else {
                            mSendingTv.setVisibility(View.GONE);
                            mSendSuccessBg.setVisibility(View.GONE);
                            showSendFailedDialog();
                        }
                    }
                }));
    }

    /**
     * Shows the sending overlay, then requests an upload token for cardType. The token subscriber
     * uploads filePath and keeps key (a cover key, or null) for the upload subscriber to read.
     */
    public void uploadAndSendCard(Context context, String filePath, String key, int cardType) {
        mSendingTv.setVisibility(View.VISIBLE);
        mSendingTv.setText(R.string.sending);
        mSendSuccessBg.setVisibility(View.VISIBLE);
        addSubscription(ApiClient.greetingCardApi.getQiNiuToken(cardType, "greetingcard")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QiniuTokenSubscriber(this, filePath, context, key)));
    }

    /**
     * Builds one receiver per selected contact (name and number) and a card from the uploaded keys
     * plus the intent's sender info. It then posts both as JSON, along with the sender name and
     * the media bitmask from getCardMediaFlags. A video card arrives as sendGiftCard(null, null,
     * videoKey, coverKey).
     */
    private void sendGiftCard(String imageKey, String audioKey, String videoKey, String coverKey) {
        String senderName = getIntent().getStringExtra("gift_sender_name");
        String senderInfo = getIntent().getStringExtra("gift_sender_info");
        Gson gson = new Gson();
        List<GiftMessageReceiverInfo> receiveCardInfos = new ArrayList<>();
        // Every selected contact becomes a receiver, and that includes the paired number added in
        // onCreate if it is still selected.
        for (LocalContactsBean contact : selectedContacts) {
            GiftMessageReceiverInfo giftMessageReceiverInfo =
                    new GiftMessageReceiverInfo(contact.getName(), contact.getNumber());
            receiveCardInfos.add(giftMessageReceiverInfo);
        }
        // The constructor takes image, video, cover, audio and sender info, which is not the same
        // order as this method's parameters.
        GiftMessageCard giftMessageCard = new GiftMessageCard(imageKey, videoKey, coverKey, audioKey, senderInfo);

        addSubscription(ApiClient.greetingCardApi.sendGreetingCard(QualaZoApplication.currentOwner.getQualazoId(),
                senderName, getCardMediaFlags(giftMessageCard), gson.toJson(giftMessageCard), gson.toJson(receiveCardInfos))
                .compose(ApiClient.applySchedulers())
                .subscribe(new Observer<HttpBaseBean<SendGreetingCardResponse>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showSendFailedDialog();
                        mSendingTv.setVisibility(View.GONE);
                        mSendSuccessBg.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(HttpBaseBean<SendGreetingCardResponse> response) {
                        // On success the overlay background darkens and the animation plays. The
                        // result screen opens only when the animation ends, not when the response
                        // arrives.
                        mSendingTv.setVisibility(View.GONE);
                        mSendSuccessBg.setBackgroundColor(getResources().getColor(R.color.text_color_black_hint));
                        mCardStoreLv.setVisibility(View.VISIBLE);
                        mCardStoreLv.addAnimatorListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Opens the gift list with from_type "send_success", posts
                                // E_GIFT_SEND_SUCCEED, and finishes this picker.
                                Intent intent = new Intent(ContactsActivityForGift.this, GiftMessageListActivity.class);
                                intent.putExtra("from_type", "send_success");
                                startActivity(intent);
                                EventBus.onPostReceived("E_GIFT_SEND_SUCCEED", null);
                                finish();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        mCardStoreLv.playAnimation();
                    }
                }));
    }

    // 位标记：文字 1，图片 2，音频 4，视频 8
    public static int getCardMediaFlags(GiftMessageCard giftMessageCard) {
        // A null card gives 0. Each present field adds its own bit: a card with text and a video
        // gives 1 + 8 = 9, and one with an image and audio gives 2 + 4 = 6.
        if (giftMessageCard == null) return 0;
        int flags = 0;
        if (!TextUtils.isEmpty(giftMessageCard.getText())) flags += 1;
        if (!TextUtils.isEmpty(giftMessageCard.getImageUrl())) flags += 2;
        if (!TextUtils.isEmpty(giftMessageCard.getAudioUrl())) flags += 4;
        if (!TextUtils.isEmpty(giftMessageCard.getVedioUrl())) flags += 8;
        return flags;
    }

    /**
     * The empty body replaces whatever edge-to-edge setup the base class performs in this method.
     */
    @Override
    protected void setupDefaultEdgeToEdge() {
    }

    private String normalizePhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) return "";
        // "+86" is removed before "86", so "+86…" loses the whole prefix; after that, dashes and
        // spaces are stripped. Example: "+86 138-0000-0000" becomes " 138-0000-0000" and then
        // "13800000000". Empty or null input gives "".
        return number.replaceAll("^(\\+86)", "")
                .replaceAll("^(86)", "")
                .replaceAll("-", "")
                .replaceAll(" ", "")
                .trim();
    }

    /**
     * Static class that reaches the activity only through the gift field. It receives the token
     * for uploadAndSendCard, uploads filePath, and keeps key so that QiniuUploadSubscriber can
     * read the cover key.
     */
    private static class QiniuTokenSubscriber extends Subscriber<HttpBaseBean<GetQiNiuToken>> {
        final ContactsActivityForGift gift;
        final Context context;
        final String filePath;
        final String key;

        QiniuTokenSubscriber(ContactsActivityForGift activity, String filePath, Context context, String key) {
            this.gift = activity;
            this.filePath = filePath;
            this.context = context;
            this.key = key;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            gift.showSendFailedDialog();
            gift.mSendingTv.setVisibility(View.GONE);
            gift.mSendSuccessBg.setVisibility(View.GONE);
        }

        @Override
        public void onNext(HttpBaseBean<GetQiNiuToken> getQiNiuTokenHttpBaseBean) {
            // A non-zero errorCode starts no upload; the sending views are hidden and the failure
            // dialog is shown.
            if (getQiNiuTokenHttpBaseBean.getErrorCode() == 0) {
                File file = new File(filePath);
                if (!file.exists()) {
                    ToastUtils.showShortRes(context, R.string.error_net);
                }
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

                // This local filePath is the server's storage key and shadows the field. The File
                // above was already built from the field, which holds the local path.
                String filePath = getQiNiuTokenHttpBaseBean.getData().getFilePath();
                RequestBody fileKey = RequestBody.create(null, filePath);
                String upToken = getQiNiuTokenHttpBaseBean.getData().getUpToken();
                RequestBody token = RequestBody.create(null, upToken);
                ApiClient.qiniuUploadApi.uploadFile(filePart, fileKey, token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new QiniuUploadSubscriber(this));
            } else {
                gift.showSendFailedDialog();
                gift.mSendingTv.setVisibility(View.GONE);
                gift.mSendSuccessBg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Last step of each upload: places the returned key in the card slot chosen by the activity's
     * sendType, then calls sendGiftCard.
     */
    private static class QiniuUploadSubscriber extends Subscriber<QiNiuResponse> {
        final QiniuTokenSubscriber tokenSubscriber;

        QiniuUploadSubscriber(QiniuTokenSubscriber tokenSubscriber) {
            this.tokenSubscriber = tokenSubscriber;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            tokenSubscriber.gift.showSendFailedDialog();
            tokenSubscriber.gift.mSendingTv.setVisibility(View.GONE);
            tokenSubscriber.gift.mSendSuccessBg.setVisibility(View.GONE);
        }

        @Override
        public void onNext(QiNiuResponse qiNiuResponse) {
            final String key = qiNiuResponse.getKey();
            final ContactsActivityForGift gift = tokenSubscriber.gift;
            // Type 4 puts the uploaded key in the video slot and the carried cover key in the
            // cover slot; 3 fills the audio slot and 2 the image slot. Any other value sends
            // nothing.
            switch (gift.sendType) {
                case 4:
                    gift.sendGiftCard(null, null, key, tokenSubscriber.key);
                    break;
                case 3:
                    gift.sendGiftCard(null, key, null, null);
                    break;
                case 2:
                    gift.sendGiftCard(key, null, null, null);
                    break;
            }
        }
    }

}
