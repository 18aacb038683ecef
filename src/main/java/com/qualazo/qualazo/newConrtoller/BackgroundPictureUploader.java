/*
 * Runs the middle step of the pair-background upload started by uploadPairBackgroundPictures. As
 * the subscriber to the token request, it compresses the image at filePath and posts it to the
 * storage upload API with the token's path and upload token. The result then goes to
 * BackgroundUrlSubscriber. That subscriber and BackgroundPreloadSubscriber reach back through the
 * uploader field for controller and context, so these three fields are shared state for the whole
 * chain.
 */
package com.qualazo.qualazo.newConrtoller;

import android.content.Context;

import com.blankj.utilcode.util.ImageUtils;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.holderBean.GetQiNiuToken;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.ToastUtils;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;

class BackgroundPictureUploader extends Subscriber<HttpBaseBean<GetQiNiuToken>> {
    final UpdatePictureController controller;
    final Context context;
    final String filePath;

    BackgroundPictureUploader(UpdatePictureController controller,Context context,String filePath){
        this.controller = controller;
        this.context = context;
        this.filePath = filePath;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showLongRes(context, R.string.upload_filed);
    }

    @Override
    public void onNext(HttpBaseBean<GetQiNiuToken> tokenResponse) {

            // A non-zero error code ends the chain here: nothing is uploaded and no message is
            // shown.
            if (tokenResponse.getErrorCode() == 0) {
                File file = new File(filePath);
                if (!file.exists()) {
                    ToastUtils.showShortRes(context, R.string.error_net);
                }
				// compressByQuality keeps lowering quality until the bytes fit within 614400 (600
				// × 1024), and true recycles the decoded bitmap. The work runs on the thread the
				// token reply arrives on, an io thread because of subscribeOn.
				RequestBody requestFile =
						RequestBody.create(MediaType.parse("multipart/form-data"),
								ImageUtils.compressByQuality(ImageUtils.getBitmap(filePath),614400L,true));

                MultipartBody.Part body =
                        MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                // The token's path and upload token go as plain-text parts beside the "file" part.
                // observeOn moves the next subscriber's callbacks to the main thread.
                ApiClient.qiniuUploadApi
                        .uploadFile(body,
                                RequestBody.create(null, tokenResponse.getData().getFilePath()),
                                RequestBody.create(null, tokenResponse.getData().getUpToken()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BackgroundUrlSubscriber(this));
            }
    }
}
