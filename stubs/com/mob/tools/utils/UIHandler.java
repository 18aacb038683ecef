// Stand-in for the share SDK's UI-thread message helper: delivers a message to a callback on the
// main looper.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean sendEmptyMessage(int what, final Handler.Callback callback) {
        final Message msg = Message.obtain();
        msg.what = what;
        return handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.handleMessage(msg);
                }
            }
        });
    }
}
