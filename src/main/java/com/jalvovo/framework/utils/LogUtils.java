package com.jalvovo.framework.utils;

import android.util.Log;

/**
 * Error-level log under the tag "jalvovo".
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void e(String msg) {
        Log.e("jalvovo", String.valueOf(msg));
    }
}
