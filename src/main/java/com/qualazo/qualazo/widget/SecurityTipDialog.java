package com.qualazo.qualazo.widget;

import android.content.Context;

import com.qualazo.qualazo.R;

/** Explains why the app asks for the background, notification, Bluetooth and location permissions. */
public class SecurityTipDialog extends CommonDialog {
    public SecurityTipDialog(Context context) {
        super(context);
        setTitle(R.string.tips);
        setMessage(R.string.security_tip_message);
        setPositiveButton(R.string.i_know);
    }
}
