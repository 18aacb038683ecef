// Stand-in for the chat UI kit's login holder (Tencent TUICore, not on Maven Central): the member the app calls.
// The app context is the running application's.
package com.tencent.qcloud.tuicore;

import android.app.ActivityThread;
import android.content.Context;

public class TUILogin {
    public static Context getAppContext() {
        return ActivityThread.currentApplication();
    }
}
