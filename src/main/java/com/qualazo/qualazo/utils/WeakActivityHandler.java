/*
 * A Handler that holds its activity only through a weak reference. It passes each message on to
 * handleActivityMessage only while that activity is still reachable, and subclasses override
 * handleActivityMessage to do their own message work.
 */
package com.qualazo.qualazo.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakActivityHandler<T extends Activity> extends Handler {

    WeakReference<T> activityRef;

    public WeakActivityHandler(T activity) {
        super();
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activityRef.get() != null) {
            handleActivityMessage(msg);
        }
    }

    /**
     * Activity的Handler最终消息回调，仅在Activity仍存在时调用
     */
    public void handleActivityMessage(Message msg) {
        throw null;
    }

}
