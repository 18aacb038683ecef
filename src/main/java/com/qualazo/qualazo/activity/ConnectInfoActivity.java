/*
 * Displays the connect_info layout and sets the top bar's black back icon and title in the
 * initTopBar override, which BaseActivity decides when to call.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;

import com.qualazo.qualazo.R;

public class ConnectInfoActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_info);
    }
    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(R.string.new_heart_p7);
    }
}
