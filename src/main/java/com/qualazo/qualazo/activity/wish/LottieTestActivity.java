/*
 * Shows the activity_simple layout on top of BaseActivity, with no further setup or state.
 */
package com.qualazo.qualazo.activity.wish;

import android.os.Bundle;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;

public class LottieTestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple);
    }
}
