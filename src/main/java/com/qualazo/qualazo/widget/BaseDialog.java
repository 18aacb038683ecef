package com.qualazo.qualazo.widget;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    /**
     * Protected, so only subclasses can construct it.
     */
    protected BaseDialog(Context context) {
        super(context);
    }
}
