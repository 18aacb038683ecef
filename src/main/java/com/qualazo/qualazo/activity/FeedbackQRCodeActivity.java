/*
 * Shows a feedback screen whose two image views each open a dialog displaying a QR code image. The
 * top-bar back icon closes the screen.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.QrCodeDialog;

public class FeedbackQRCodeActivity extends BaseActivity {

    private QrCodeDialog qrcodeDialog;

    @Override
    protected void initTopBar() {
        setTopLeftIcon(R.drawable.back_icon_black);
        setTopTitle(R.string.opinion_feedback);
        setTopLeftOnclik(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each tap picks the drawable from the id of the view that was tapped, then creates and shows
     * a new dialog. The field then holds only the most recently shown dialog.
     */
    @OnClick({R.id.help_qrcode_after_sales_iv, R.id.help_qrcode_public_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.help_qrcode_after_sales_iv:
                qrcodeDialog = new QrCodeDialog(this, R.drawable.qrcode_after_sales);
                qrcodeDialog.show();
                break;
            case R.id.help_qrcode_public_iv:
                qrcodeDialog = new QrCodeDialog(this, R.drawable.qrcode_public);
                qrcodeDialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_qrcode);
        // Binding after setContentView wires both image clicks to onClick.
        ButterKnife.bind(this);
    }
}
