/*
 * Confirm-button handler of the delete dialog: on click it posts the prepared request with a
 * DeleteCallback, which reads the activity and row position back from this listener, and then
 * dismisses the dialog.
 */
package com.qualazo.qualazo.activity;

import android.view.View;

import com.qualazo.qualazo.widget.CommonMiddleDialog;

import http.HttpUtils2;
import http.RequestParams;

class DeleteClickListener implements View.OnClickListener {
    final String url;
    final RequestParams params;
    final int position;
    final CommonMiddleDialog dialog;
    final MessageActivity activity;

    DeleteClickListener(MessageActivity activity, String url, RequestParams params, int position, CommonMiddleDialog dialog) {
        this.activity = activity;
        this.url = url;
        this.params = params;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        HttpUtils2.post(url, params, new DeleteCallback(this));
        dialog.dismiss();
    }
}
