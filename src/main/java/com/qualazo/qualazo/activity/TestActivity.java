/*
 * Logs each lifecycle callback with an "order" prefix after calling the superclass, so the
 * sequence of create, start, resume, pause, stop, restart and destroy can be followed in the log;
 * creation also paints the window's decor view with a color resource.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;

import com.qualazo.qualazo.R;

import common.Logger;

public class TestActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The background is set on the decor view because this activity calls no setContentView,
        // so the decor view is the only surface to color.
        getWindow().getDecorView().setBackgroundResource(R.color.color_circle_heath);
        Logger.debug("order onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug("order onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug("order onStop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("order onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug("order onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("order onDestroy");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.debug("order onRestart");
    }
}
