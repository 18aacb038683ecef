/*
 * Handles the server's answer to a delete request from the message list: it shows a loading toast
 * while the request runs, updates the list on success and hides the toast afterwards. All state
 * lives on the MessageActivity held by the listener and is reached through that activity's static
 * accessors, so the toast created in onStart is the one hidden by the other callbacks. A negative
 * listener position clears every row and the cached first page, and any other position removes
 * that one row.
 */
package com.qualazo.qualazo.activity;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.HttpResultSubscriber2;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.LoadingToast;

import org.json.JSONObject;

import okhttp3.Headers;

class DeleteCallback extends HttpResultSubscriber2<String> {
    final DeleteClickListener listener;

    DeleteCallback(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        // The null check is needed because the toast is only created in onStart.
        if (com.qualazo.qualazo.activity.MessageActivity.getLoadingDialog(listener.activity) != null && com.qualazo.qualazo.activity.MessageActivity.getLoadingDialog(listener.activity).isShowing()) {
            com.qualazo.qualazo.activity.MessageActivity.getLoadingDialog(listener.activity).cancelToast();
        }
        ToastUtils.showLongRes(listener.activity, R.string.error_net);
    }

    @Override
    public void onStart(String urlString, Headers responseHeaders) {
        super.onStart(urlString, responseHeaders);
        // Built once per activity and reused by later deletes; its text is set only here.
        if (com.qualazo.qualazo.activity.MessageActivity.getLoadingDialog(listener.activity) == null) {
            com.qualazo.qualazo.activity.MessageActivity.setLoadingDialog(listener.activity, new LoadingToast(listener.activity));
            com.qualazo.qualazo.activity.MessageActivity.getLoadingDialog(listener.activity).setMessage(R.string.delete_ing);
        }
        com.qualazo.qualazo.activity.MessageActivity.getLoadingDialog(listener.activity).show();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Runs after every answer, a refused one (non-zero errorCode) and a cancel included.
        if (com.qualazo.qualazo.activity.MessageActivity.getLoadingDialog(listener.activity) != null && com.qualazo.qualazo.activity.MessageActivity.getLoadingDialog(listener.activity).isShowing()) {
            com.qualazo.qualazo.activity.MessageActivity.getLoadingDialog(listener.activity).cancelToast();
        }
    }

    @Override
    public void onSuccess2(String t) {
        super.onSuccess2(t);
        JSONObject jsObject = ApiClient.parseJsonObject(t);
        // Only a delete_result of exactly 1 changes the list; a missing field or an unparsable
        // body leaves it as it was.
        if (jsObject != null && jsObject.optInt("delete_result") == 1) {
            if (com.qualazo.qualazo.activity.MessageActivity.getAdapter(listener.activity) != null) {
                if (listener.position < 0) {
                    com.qualazo.qualazo.activity.MessageActivity.getAdapter(listener.activity).clearMessages();
                    // Overwrites the cached page that loadCachedMessages reads at start, so
                    // deleted messages are not shown again from cache.
                    ApiClient.saveCache("http://api.service.example/v2/Message/GetList", "");
                } else {
                    com.qualazo.qualazo.activity.MessageActivity.getAdapter(listener.activity).removeMessage(listener.position);
                }
            }
        }
        if (com.qualazo.qualazo.activity.MessageActivity.getLoadingDialog(listener.activity) != null && com.qualazo.qualazo.activity.MessageActivity.getLoadingDialog(listener.activity).isShowing()) {
            com.qualazo.qualazo.activity.MessageActivity.getLoadingDialog(listener.activity).cancelToast();
        }
    }
}
