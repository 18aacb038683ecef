/*
 * Package logger that forwards formatted messages to common.Logger only while debugEnabled is
 * true; HttpConfig.init sets that flag from the options' debug setting, so nothing is logged
 * before init.
 */
package http;

class Logger {

    public static boolean debugEnabled = false;

    public static void logInfo(String message, Object... params) {

        if (debugEnabled) {

            common.Logger.info(String.format(message, params));
        }
    }

    public static void logDebug(String message, Object... params) {

        if (debugEnabled) {

            common.Logger.debug(String.format(message, params));
        }
    }

    public static void logError(Throwable throwable) {

        if (debugEnabled) {

            common.Logger.error("", throwable);
        }
    }
}
