package com.qualazo.qualazo.utils;

import android.content.Context;

import com.qualazo.qualazo.QualaZoApplication;

/**
 * Makes sure the consent-gated start-up work (QualaZoApplication.initAfterPermission) has run in
 * this process before a screen that needs it. The application runs it itself at start when the
 * consent ("permission_checked") is stored, and WelcomeActivity when the user gives it; this
 * covers a screen reached otherwise. Runs at most once per process.
 */
public class AppInitUtils {
    private static boolean initialized;

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        Context app = context.getApplicationContext();
        if (app instanceof QualaZoApplication && MmkvPrefs.getBoolean(app, "permission_checked", false)) {
            initialized = true;
            ((QualaZoApplication) app).initAfterPermission();
        }
    }
}
