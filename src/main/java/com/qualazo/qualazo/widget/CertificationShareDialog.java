/*
 * A Dialog with one protected constructor that only passes the context on.
 */
package com.qualazo.qualazo.widget;

import android.app.Dialog;
import android.content.Context;

public class CertificationShareDialog extends Dialog {

    protected CertificationShareDialog(Context context) {
        super(context);
    }
}
