package com.qualazo.qualazo.activity;

import android.os.Bundle;

import com.qualazo.qualazo.R;

import v3.b_2;

/**
 * Each lifecycle callback logs an "order" line, so the callback sequence can be read back from the
 * log.
 */
public class TestActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The window background gets the color resource before any content is set.
        getWindow().getDecorView().setBackgroundResource(R.color.color_circle_heath);
        b_2.c("order onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        b_2.c("order onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        b_2.c("order onStop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        b_2.c("order onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        b_2.c("order onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        b_2.c("order onDestroy");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        b_2.c("order onRestart");
    }
}
