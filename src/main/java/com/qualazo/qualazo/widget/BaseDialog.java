package com.qualazo.qualazo.widget;

import android.app.Dialog;

public class BaseDialog extends Dialog {
    /**
     * Passes a null context to Dialog. It is protected, so only subclasses can construct it.
     */
    protected BaseDialog() {
        super(null);
    }
}
