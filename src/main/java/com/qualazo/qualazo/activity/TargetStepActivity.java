/*
 * Shows the target-step layout as a plain screen, doing no setup beyond setting the content view.
 */
package com.qualazo.qualazo.activity;

import android.app.Activity;
import android.os.Bundle;

import com.qualazo.qualazo.R;

public class TargetStepActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target_step);

    }
}
