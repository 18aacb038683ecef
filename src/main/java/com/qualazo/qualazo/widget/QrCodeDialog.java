/*
 * Shows a drawable, passed as a resource id to the constructor, in a dialog over a dimmed
 * background. onCreate sets the image and sets the window dim to 0.6.
 */
package com.qualazo.qualazo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.qualazo.qualazo.R;

public class QrCodeDialog extends Dialog {

    private ImageView qrCodeView;
    private int imageResId;

    public QrCodeDialog(Context context, int resId) {
        super(context, R.style.custom_dialog);
        this.imageResId = resId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_dialog);
        qrCodeView = findViewById(R.id.qrcode_main_iv);
        qrCodeView.setImageResource(imageResId);
        Window window = getWindow();
        window.setDimAmount(.6f);
    }
}
