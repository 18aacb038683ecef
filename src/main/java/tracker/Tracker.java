package tracker;

import android.app.Activity;
import android.os.Process;
import android.os.SystemClock;

import common.Logger;

/**
 * Start-up timing: marks when a screen starts to be created and logs the time since the process
 * started.
 */
public class Tracker {
    /** Call first thing in onCreate, before super.onCreate. */
    public static void onPreCreate(Activity activity) {
        Logger.info("Tracker", activity.getClass().getSimpleName() + " creating, "
                + (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()) + " ms after start");
    }
}
