package com.qualazo.qualazo.widget;

import android.app.Dialog;

public class SafeTimeSelectDialog extends Dialog {
    /**
     * Only subclasses or package code can construct it.
     */
    protected SafeTimeSelectDialog() {
        super(null);
    }


}
