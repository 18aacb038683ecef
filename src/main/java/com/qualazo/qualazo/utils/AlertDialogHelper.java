/*
 * Builds and shows a 290 dp wide dialog from one layout, with a message, a cancel button and a
 * confirm button that runs an optional callback. showDialog is the short form and keeps the
 * layout's own confirm label.
 */
package com.qualazo.qualazo.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualazo.qualazo.R;

import common.LocaleUtils;

public class AlertDialogHelper {
    public static void showDialogWithButtons(Context context, int message, int confirm, Runnable confirmRunnable) {
        ViewGroup rootView = (ViewGroup) View.inflate(context, R.layout.black_alert_dialog, null);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(rootView);
        ((TextView) rootView.findViewById(R.id.dialog_common_message)).setText(message);
        rootView.findViewById(R.id.dialog_common_cancel).setOnClickListener(v -> dialog.dismiss());
        // A zero resource id means no label was given, so the layout's default confirm text stays.
        if (confirm != 0) {
            ((TextView) rootView.findViewById(R.id.dialog_common_confirm)).setText(confirm);
        }
        // The callback runs before the dialog is dismissed, and a null callback only closes it.
        rootView.findViewById(R.id.dialog_common_confirm).setOnClickListener(v -> {
            if (confirmRunnable != null) {
                confirmRunnable.run();
            }
            dialog.dismiss();
        });
        // The window is made transparent so only the inflated layout's background shows, and its
        // width is set from 290 dp converted to pixels.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().getAttributes().width = LocaleUtils.dp2px(context, 290.0F);
        dialog.show();
    }
    public static void showDialog(Context context, int message, Runnable runnable) {
        showDialogWithButtons(context, message, 0, runnable);
    }
}
