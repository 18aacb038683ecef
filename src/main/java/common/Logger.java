/*
 * Gives many aliases over two private writers that send one line through android.util.Log.println.
 * Each public method only fixes a priority (VERBOSE, DEBUG, INFO, WARN or ERROR) and whether the
 * caller's tag or TAG is used. The (String, Throwable) forms put the message ahead of the stack
 * trace. The others print the value as text or, for a Throwable, only its trace.
 */
package common;

import android.util.Log;

/**
 * The app's log: every form writes one line to logcat under a tag ("Qualazo" when none is given).
 * A Throwable given as the message or as the second argument is logged with its stack trace.
 */
public class Logger {
    /**
     * Default tag, which both writers also use in place of a null or empty tag, so d("", x) and
     * d(x) log under the same tag.
     */
    public static final String TAG = "Qualazo";

    private static void write(int priority, String tag, Object msg) {
        String t = tag == null || tag.isEmpty() ? TAG : tag;
        // A Throwable is logged as its stack trace alone; anything else, null included, goes
        // through String.valueOf, so null logs the text "null".
        if (msg instanceof Throwable) {
            Log.println(priority, t, Log.getStackTraceString((Throwable) msg));
        } else {
            Log.println(priority, t, String.valueOf(msg));
        }
    }

    private static void write(int priority, String tag, String msg, Throwable tr) {
        String t = tag == null || tag.isEmpty() ? TAG : tag;
        // Message and trace form one log entry split by a newline; a null msg shows as the text
        // "null".
        Log.println(priority, t, msg + '\n' + Log.getStackTraceString(tr));
    }

    // ---- verbose / debug ----

    public static void verbose(Object msg) {
        write(Log.VERBOSE, TAG, msg);
    }

    public static void log(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void log(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logTag(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logTagged(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void print(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void trace(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void logDetail(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void logJson(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void logMessage(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void logData(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void logState(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void debug(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void debug(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void d(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void d(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    // ---- info ----

    public static void info(Object msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void info(String tag, Object msg) {
        write(Log.INFO, tag, msg);
    }

    public static void i(Object msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void i(String tag, Object msg) {
        write(Log.INFO, tag, msg);
    }

    // ---- warn ----

    public static void warn(Object msg) {
        write(Log.WARN, TAG, msg);
    }

    public static void warn(String tag, Object msg) {
        write(Log.WARN, tag, msg);
    }

    public static void w(String tag, Object msg) {
        write(Log.WARN, tag, msg);
    }

    // ---- error ----

    public static void error(Object msg) {
        write(Log.ERROR, TAG, msg);
    }

    public static void error(String tag, Object msg) {
        // If msg is a Throwable typed as Object, this overload is chosen, so only the trace is
        // logged, under the given tag.
        write(Log.ERROR, tag, msg);
    }

    /** The message with the stack trace of tr. */
    public static void error(String msg, Throwable tr) {
        // Java picks this overload over error(String tag, Object msg) whenever the second argument
        // is statically a Throwable, so the String becomes the message under TAG, not a tag.
        write(Log.ERROR, TAG, msg, tr);
    }

    public static void e(Object msg) {
        write(Log.ERROR, TAG, msg);
    }

    public static void e(String tag, Object msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void e(String msg, Throwable tr) {
        // Same overload rule as error(String, Throwable): a Throwable second argument makes the
        // first argument the message, not a tag.
        write(Log.ERROR, TAG, msg, tr);
    }

    public static void logError(Object msg) {
        write(Log.ERROR, TAG, msg);
    }

    public static void exception(String msg, Throwable tr) {
        write(Log.ERROR, TAG, msg, tr);
    }

    public static void logException(String msg, Throwable tr) {
        write(Log.ERROR, TAG, msg, tr);
    }
}
