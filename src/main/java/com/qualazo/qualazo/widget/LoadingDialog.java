/*
 * Builds a modal loading dialog with an optional message. The views are inflated and configured in
 * the constructor, and onCreate only installs the prepared root view. Neither the back key nor an
 * outside touch can cancel it, so the caller must dismiss it.
 */
package com.qualazo.qualazo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qualazo.qualazo.R;

public class LoadingDialog extends Dialog {
    private View rootView;
    private TextView messageView;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.custom_dialog2);
        setupViews(context, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
    }

    private void setupViews(Context context, String message) {
        // Inflated in the constructor rather than in onCreate, so the message view exists and is
        // set before the dialog is first shown.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        messageView = rootView.findViewById(R.id.dialog_loading_content);
        // A null or empty message leaves the text defined in the layout.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
