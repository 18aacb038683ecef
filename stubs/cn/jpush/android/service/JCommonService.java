// Stand-in for the JPush SDK's common service, which apps subclass and declare so the SDK's
// process can bind to it. Here it does nothing and allows no binding.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
