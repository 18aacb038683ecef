package com.qualazo.qualazo.ble.common.logger;

/**
 * A basic interface for a logging node which can be inserted into the logging chain.  Each Node in the chain must
 * ensure that the next node's {@link #println(int, String, String, Throwable)} method is called when exiting.
 */
public interface LogNode {

    /**
     * Callback for logging events.
     *
     * @param priority Logging priority - one of {@link android.util.Log#VERBOSE},
     *                 {@link android.util.Log#DEBUG},
     *                 {@link android.util.Log#INFO},
     *                 {@link android.util.Log#WARN},
     *                 {@link android.util.Log#ERROR},
     *                 {@link android.util.Log#ASSERT}.
     * @param tag Tag for for the log event. Can be {@code null}.
     * @param msg The message you would like logged.
     * @param tr An exception to log. Can be {@code null}.
     */
    void println(int priority, String tag, String msg, Throwable tr);

}
