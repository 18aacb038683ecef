// Stand-in for the chat UI kit's PermissionRequester (Tencent TUICore, not on Maven Central): the
// members the app calls. request() asks no one: it reports whether the permissions are already granted to the
// application (there is no permission prompt here).
package com.tencent.qcloud.tuicore.util;

import android.Manifest;
import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import java.util.Locale;

public class PermissionRequester {
    /** Whether the device's language is Chinese. */
    public static boolean systemLanguageIsChinese(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale != null && "zh".equals(locale.getLanguage());
    }

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    private final List<String> permissions = new ArrayList<>();
    private SimpleCallback callback;

    /** Permissions or permission groups (the location group stands for fine and coarse location). */
    public static PermissionRequester permission(String... permissions) {
        PermissionRequester requester = new PermissionRequester();
        for (String permission : permissions) {
            if (Manifest.permission_group.LOCATION.equals(permission)) {
                requester.permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                requester.permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            } else {
                requester.permissions.add(permission);
            }
        }
        return requester;
    }

    public PermissionRequester callback(SimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        Context context = ActivityThread.currentApplication();
        boolean granted = context != null;
        for (String permission : permissions) {
            if (!granted || context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (callback != null) {
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }
    }
}
