// Stand-in for Tencent Mars' file logger (com.tencent.mars.xlog.Log), which no public registry serves:
// the called members only. Messages go to logcat (android.util.Log); the file appender calls only
// remember their settings.
package com.tencent.mars.xlog;

public class Log {
    private static Xlog logImp;
    private static boolean consoleLogOpen = true;
    private static String logDir;

    private Log() {
    }

    public static void setLogImp(Xlog imp) {
        logImp = imp;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    /**
     * Opens the file appender: mode, level, cache dir, log dir, file name prefix, days kept. Here it
     * only records the directory; messages still go to logcat.
     */
    public static void appenderOpen(int mode, int level, String cacheDir, String logDir, String namePrefix, int cacheDays) {
        Log.logDir = logDir;
        android.util.Log.i("xlog", "appender open: " + logDir + " / " + namePrefix);
    }

    /** Writes pending file output; nothing is pending in this stand-in. */
    public static void appenderFlushSync(boolean sync) {
    }

    public static void appenderClose() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }
}
