/*
 * Handles the outcome of the wechat QR upload for NfcFragment. A zero error code stores the
 * uploaded URL on the bean, adds new items to the shared list and the grid through the fragment's
 * package accessors, and closes the dialog. A non-zero code or an error leaves the dialog open and
 * shows a toast.
 */
package com.qualazo.qualazo.fragment;

import android.view.View;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.JsonElement;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.data.nfc.SecretInfoBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.BlackBottomSheetDialog;
import com.qualazo.qualazo.utils.ToastUtils;

import loading.LoadingDialogUtils;

import rx.Observer;

/**
 * Receives the result of the upload-then-save chain started by NfcFragment.uploadWechatImage.
 * uploadedUrl[0] is filled before the save request runs, so onNext can read it.
 */
class WechatUploadSubscriber implements Observer<HttpBaseBean<JsonElement>> {
    final NfcFragment fragment;
    final SecretInfoBean bean;
    final String[] uploadedUrl;
    /**
     * True for items added from the add sheet, which are appended to the manager's list; existing
     * items are only updated in place.
     */
    final boolean addToList;
    final BlackBottomSheetDialog dialog;

    WechatUploadSubscriber(NfcFragment fragment, SecretInfoBean bean, String[] uploadedUrl,
                           boolean addToList, BlackBottomSheetDialog dialog) {
        this.fragment = fragment;
        this.bean = bean;
        this.uploadedUrl = uploadedUrl;
        this.addToList = addToList;
        this.dialog = dialog;
    }

    @Override
    public void onCompleted() {
        // The spinner is dismissed here and in onError but not in onNext, so a successful chain
        // relies on completion following its result.
        LoadingDialogUtils.dismissLoading();
    }

    @Override
    public void onNext(HttpBaseBean<JsonElement> result) {
        // Non-zero codes keep the dialog open so the user can try again; the bean's value changes
        // only on success.
        if (result.getErrorCode() == 0) {
            if (fragment.getContext() != null) {
                ToastUtils.showLongRes(fragment.getContext(), R.string.saved_success);
            }
            bean.setValue(uploadedUrl[0]);

            if (addToList) {
                NfcFragment.getSecretManager(fragment).getSecretInfoList().add(bean);
                NfcFragment.getSecretGridView(fragment).selectSecretInfo(bean);
                NfcFragment.getMenuButton(fragment).setVisibility(View.VISIBLE);
                NfcFragment.getEditButton(fragment).setVisibility(View.VISIBLE);
            }
            dialog.dismiss();
        } else {
            if (fragment.getContext() != null) {
                ToastUtils.showLong(fragment.getContext(), ApiClient.getErrorMessage(fragment.getContext(), String.valueOf(result.getErrorCode())));
            }
        }
    }


    @Override
    public void onError(Throwable e) {
        LoadingDialogUtils.dismissLoading();
        if (fragment.getContext() != null) {

            // Connectivity is checked first, so a lost connection shows the network message
            // instead of the exception text.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showLongRes(fragment.getContext(), R.string.error_net);
                return;
            }

            ToastUtils.showLong(fragment.getContext(), ApiClient.getErrorMessage(fragment.getContext(), e.getMessage()));
        }
    }
}
