// Stand-in for the Umeng analytics agent (com.umeng.analytics.MobclickAgent), which no public
// registry serves: the called members only, each writing the event to logcat instead of sending it.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    /** Counts one event. */
    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    /** A page (screen or fragment) became visible. */
    public static void onPageStart(String page) {
        Log.i(TAG, "page start " + page);
    }

    /** A page stopped being visible. */
    public static void onPageEnd(String page) {
        Log.i(TAG, "page end " + page);
    }

    /** An activity came to the front (session timing). */
    public static void onResume(Context context) {
        Log.i(TAG, "resume " + (context == null ? null : context.getClass().getSimpleName()));
    }

    /** An activity left the front. */
    public static void onPause(Context context) {
        Log.i(TAG, "pause " + (context == null ? null : context.getClass().getSimpleName()));
    }
}
