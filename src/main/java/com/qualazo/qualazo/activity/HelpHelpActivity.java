/*
 * Shows a static help screen from its layout with a black back arrow in the inherited top bar.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;

import com.qualazo.qualazo.R;

public class HelpHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_help);
        setTopBackIcon(R.drawable.back_icon_black);
    }
}
