package com.qualazo.qualazo.widget;

import android.content.Context;

/** The plain dialog of {@link CommonDialog} (title, message, custom view, two buttons), under the name some screens use. */
public class OptionDialog extends CommonDialog {
    public OptionDialog(Context context) {
        super(context);
    }
}
