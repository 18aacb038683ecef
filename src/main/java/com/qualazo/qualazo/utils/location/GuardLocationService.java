package com.qualazo.qualazo.utils.location;

import android.os.Handler;
import android.os.Looper;

import com.qualazo.qualazo.QualaZoApplication;

import common.Logger;

/**
 * The online guard's location (GuardActivity): startLocation keeps location updates running for the guard's seconds
 * under its id; endLocation, or the end of that time, stops them. No endpoint in the code takes the positions, so
 * each fix is only logged with the guard id.
 */
public class GuardLocationService {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeUp = this::endLocation;
    private MapLocationClient client;

    public void startLocation(long seconds, String guardId) {
        endLocation();
        client = MapLocationClient.create(QualaZoApplication.appContext);
        client.setOption(new MyMapLocationClientOption());
        client.setListener(info -> Logger.logTag("GuardLocationService",
                "guard " + guardId + ": " + info.latitude + "," + info.longitude));
        client.start();
        handler.postDelayed(timeUp, seconds * 1000);
    }

    public void endLocation() {
        handler.removeCallbacks(timeUp);
        if (client != null) {
            client.stopUpdates();
            client = null;
        }
    }
}
