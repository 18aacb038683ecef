/*
 * Shows the gift success layout in the MyDialog style, with one confirm control that closes the
 * dialog.
 */
package com.qualazo.qualazo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.qualazo.qualazo.R;

public class GiftSuccessDialog extends Dialog {

    public GiftSuccessDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_success_dialog);
        // The control is found after setContentView, once the layout exists.
        findViewById(R.id.dialog_common_sure_tv).setOnClickListener(this::onSureClick);
    }

    private void onSureClick(View view) {
        dismiss();
    }
}
