package com.qualazo.qualazo.widget;

import android.content.Context;
import android.view.View;

/** The plain dialog of {@link CommonDialog}, with its message called info and its positive button confirm. */
public class CommonTipDialog extends CommonDialog {
    public CommonTipDialog(Context context) {
        super(context);
    }

    public void setInfo(int messageId) {
        setMessage(messageId);
    }

    public void setConfirm(int textId, View.OnClickListener listener) {
        setPositiveButton(textId, listener);
    }
}
