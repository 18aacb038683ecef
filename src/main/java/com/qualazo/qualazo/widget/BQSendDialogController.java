package com.qualazo.qualazo.widget;

import android.content.Context;

import com.qualazo.qualazo.R;

/** Shows the note that a love signal (or a reply to one) is on its way to the partner. */
public class BQSendDialogController {
    private final Context context;

    public BQSendDialogController(Context context) {
        this.context = context;
    }

    /** Shows the note; isResponse tells a reply from a new signal. Returns the shown dialog. */
    public CommonDialog show(boolean isResponse) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage(isResponse ? R.string.bq_send_dialog_reply : R.string.bq_send_dialog_send);
        dialog.setPositiveButton(R.string.i_know);
        dialog.show();
        return dialog;
    }
}
