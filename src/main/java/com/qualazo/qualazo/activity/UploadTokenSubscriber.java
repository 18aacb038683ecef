/*
 * Receives the upload token for one send step and uploads the file at filePath with it, then
 * chains to UploadResponseSubscriber. It holds the activity, path, context and an extra value that
 * the response subscriber reads later. A request error gets the same failure handling as a
 * non-zero error code.
 */
package com.qualazo.qualazo.activity;

import android.content.Context;
import android.view.View;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.holderBean.GetQiNiuToken;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.ToastUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

  class UploadTokenSubscriber extends Subscriber<HttpBaseBean<GetQiNiuToken>> {

    final ContactsSelectActivity activity;
    final String filePath;
    final Context context;
    /**
     * The key argument of startSending. It is null for send types 2 and 3, and the cover key for
     * type 4, where UploadResponseSubscriber uses it as the card text.
     */
    final String extraValue;

    UploadTokenSubscriber(ContactsSelectActivity activity, String filePath, Context context, String extra) {
        this.activity = activity;
        this.filePath = filePath;
        this.context = context;
        this.extraValue = extra;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        ContactsSelectActivity.showSendErrorFor(activity);
        activity.mSendingTv.setVisibility(View.GONE);
        activity.mSendSuccessBg.setVisibility(View.GONE);
    }

    @Override
    public void onNext(HttpBaseBean<GetQiNiuToken> response) {
        // Only error code 0 continues to the upload. Any other code shows the send error and
        // hides the sending label.
        if (response.getErrorCode() == 0) {
            File file=new File(filePath);
            // A missing file only shows a toast; the upload below is still built from the same
            // path.
            if (!file.exists()) {
                ToastUtils.showShortRes(context,R.string.error_net);
            }
            RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(),imageBody);
            // The token response supplies both the storage path and the upload token, each sent as
            // a plain form part next to the file.
            RequestBody filePathBody = RequestBody.create(null, response.getData().getFilePath());
            RequestBody upTokenBody = RequestBody.create(null, response.getData().getUpToken());
            ApiClient.qiniuUploadApi.uploadFile(
                    filePart,filePathBody,
                    upTokenBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new UploadResponseSubscriber(this));
        } else {
            ContactsSelectActivity.showSendErrorFor(activity);
            activity.mSendingTv.setVisibility(View.GONE);
            activity.mSendSuccessBg.setVisibility(View.GONE);
        }
    }
}
