/*
 * Screen that only shows the activity_upload_watch_info layout on top of BaseActivity.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;

import com.qualazo.qualazo.R;

public class UploadWatchInfoActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_watch_info);
    }


}
