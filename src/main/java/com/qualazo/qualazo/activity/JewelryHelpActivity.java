/*
 * Shows a one-time help screen for the jewelry; its enter button records in MmkvPrefs that the
 * help was seen, opens the home page if needed, and closes this screen.
 */
package com.qualazo.qualazo.activity;

import common.LocaleUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.MmkvPrefs;

public class JewelryHelpActivity extends BaseActivity {

    /**
     * Preference key that is saved as true once the user taps enter.
     */
    public static final String PREE_HAS_SHOW = "jewelry_help_has_show";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jewelry_help);

        if (!LocaleUtils.isChinese(this)) {
            findViewById(R.id.jew_help_title_line).getLayoutParams().width = LocaleUtils.dp2px(this, 120f);
        }
        findViewById(R.id.jew_help_enter_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MmkvPrefs.put(JewelryHelpActivity.this, PREE_HAS_SHOW, true);

                // HomeActivity is started only when isHomePageAlive reports false; this screen
                // finishes in either case.
                if (!isHomePageAlive()) {
                    Intent intent = new Intent(JewelryHelpActivity.this, HomeActivity.class);
                    JewelryHelpActivity.this.startActivity(intent);
                }
                JewelryHelpActivity.this.finish();
            }
        });
        setSpinState(false);
    }

}
