/*
 * Shows a fixed two-button confirmation layout whose confirm and cancel buttons run the listeners
 * passed to the constructor. Neither button dismisses the dialog by itself, so the listeners
 * decide when it closes.
 */
package com.qualazo.qualazo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualazo.qualazo.R;

public class ConfirmDialog2 extends Dialog {
    Context context;
    View.OnClickListener confirmListener;
    View.OnClickListener cancelListener;

    public ConfirmDialog2(Context context,View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tap outside the dialog does not close it, which leaves the two buttons as the
        // on-screen way out.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.my_dialog);
        TextView tvTitle = findViewById(R.id.setting_dialog_title);
        Typeface typeFace =Typeface.defaultFromStyle(Typeface.BOLD);
        tvTitle.setTypeface(typeFace);
        // The listeners are attached after setContentView, because findViewById only finds the
        // buttons once the layout is installed.
        findViewById(R.id.btnConfirm).setOnClickListener(this.confirmListener);
        findViewById(R.id.btnCancel).setOnClickListener(this.cancelListener);
    }

}
