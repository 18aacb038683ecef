/*
 * Finishes itself immediately in onCreate after logging whether it is the task root. Both branches
 * call finish, so it never stays on screen.
 */
package com.qualazo.qualazo.service;

import android.app.Activity;
import android.os.Bundle;

import common.Logger;

public class NotificationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("isTaskRoot() = " + isTaskRoot());
        if(!isTaskRoot()){
            // 不是任务栈的根 Activity 时直接关闭
            finish();
            return;
        }
        finish();
    }
}
