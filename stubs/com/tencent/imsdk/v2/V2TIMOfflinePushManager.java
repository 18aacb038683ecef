// Stand-in for Tencent IM SDK v2's offline-push manager: keeps the last config it was given (the IM
// server would push to that token while the user is offline) and answers on the main thread.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

public class V2TIMOfflinePushManager {
    private V2TIMOfflinePushConfig config;

    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        final boolean loggedIn = V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED;
        if (loggedIn) this.config = config;
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loggedIn) callback.onSuccess();
            else callback.onError(6014, "not logged in");
        });
    }

    /** The config last accepted, null when none. */
    public V2TIMOfflinePushConfig getOfflinePushConfig() {
        return config;
    }
}
