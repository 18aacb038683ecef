/*
 * Shows the connection help page, picks its tips text by the current device series, and offers
 * tap-to-dial customer service when the locale allows it.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualazo.qualazo.R;

import app.jewelry.JewelryUtils;
import common.LocaleUtils;

public class ConnectHelpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_help);
        TextView tv = findViewById(R.id.help_tips_tv);
        // The 71 to 75 check runs first, so it wins over the 4-series branch even if both were
        // true, and the tip is hidden entirely.
        if (JewelryUtils.isCurrentTwo71To75()) {
            tv.setVisibility(View.GONE);
        } else if (JewelryUtils.isCurrentTwo4Series()) {
            tv.setText(R.string.safe_connect_help_tips);
        } else {
            tv.setText(R.string.connect_help_tips);
        }
        setTopBackIcon(R.drawable.back_icon_black);
        // The service entry is hidden but still gets a listener below; a hidden view cannot be
        // tapped.
        if (!LocaleUtils.shouldShowServiceInfo(this)) {
            findViewById(R.id.kefu_info_tv).setVisibility(View.GONE);
        }
        // ACTION_DIAL only opens the dialer with the parsed number; the string is parsed as-is, so
        // it needs a tel: scheme for the number to be filled in.
        findViewById(R.id.kefu_info_tv).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_DIAL).setData(Uri.parse(getString(R.string.customer_service_phone_number)))));
    }
}
