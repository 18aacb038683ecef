/*
 * Base for dialog controllers that keeps a context, a sender and the current dialog, and closes
 * the dialog after a send.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;

import com.qualazo.qualazo.data.QualazoSender;

public class BaseDialogController {

    protected ContentDialog dialog;
    protected boolean dismissed;
    protected Context context;
    protected QualazoSender dataManager;

    public BaseDialogController(Context baseActivity, QualazoSender dataManager) {
        context = baseActivity;
        this.dataManager = dataManager;
    }

    /**
     * Without a sender nothing happens; clearing the field makes a repeated call send again but
     * skip the dismissal.
     */
    protected void dismissDialog(String sign, String from) {
        if (dataManager != null) {
            dataManager.sendQualazoV4(false, sign, false);
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }
}
