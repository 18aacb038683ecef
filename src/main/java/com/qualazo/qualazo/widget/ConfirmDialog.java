/*
 * Shows a confirm/cancel dialog in the MyDialog style. The constructor stores the message, the
 * confirm label and two click listeners, and onCreate inflates the layout and applies them. The
 * listeners are attached directly to the buttons, so the caller's listeners decide whether a tap
 * also dismisses the dialog.
 */
package com.qualazo.qualazo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qualazo.qualazo.R;

public class ConfirmDialog extends Dialog {
    Context context;
    String title;
    View.OnClickListener confirmListener;
    View.OnClickListener cancelListener;
    CharSequence message;
    String confirmText;


    public ConfirmDialog(Context context, View.OnClickListener confirmListener, View.OnClickListener cancelListener, CharSequence message, String confirmText) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.message = message;
        this.confirmText = confirmText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_user_gift_dialog);
        TextView tvContent = findViewById(R.id.setting_dialog_title);
        tvContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        if (!TextUtils.isEmpty(title))
            tvContent.setText(title);
        // This runs after the title step and writes to the same bold view, so any non-null message
        // replaces the title text. An empty but non-null message still clears it.
        if (message != null) {
            tvContent.setText(message);
        }
        // With null or empty confirm text, the button keeps the label defined in the layout.
        if (!TextUtils.isEmpty(confirmText)) {
            TextView tvConfirm = findViewById(R.id.btnConfirm);
            tvConfirm.setText(confirmText);
        }
        findViewById(R.id.btnConfirm).setOnClickListener(confirmListener);
        findViewById(R.id.btnCancel).setOnClickListener(cancelListener);
    }
}
