/*
 * Wraps Android logging under one "[OfferWall]" tag prefix. All levels are silent unless logging
 * is enabled for the "OfferWall" tag at VERBOSE. log and d are aliases that route through debug.
 */
package bs.offerwall5;

import android.util.Log;

public final class Logger {

    public static void debug(String tag, String message) {
        if (isLoggable()) {
            // The prefix is joined to the caller's tag, so "Dialog" becomes "[OfferWall]Dialog".
            Log.d("[OfferWall]" + tag, message, null);
        }
    }

    public static void info(String tag, String message) {
        if (isLoggable()) {
            Log.i("[OfferWall]" + tag, message, null);
        }
    }

    /** Same output as {@link #debug}; the form several SDK classes call. */
    public static void log(String tag, String message) {
        debug(tag, message);
    }

    /** Same output as {@link #debug}; the short form. */
    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void warn(String tag, String message) {
        if (isLoggable()) {
            Log.w("[OfferWall]" + tag, message, null);
        }
    }

    public static void error(String tag, String message) {
        // Passing a null throwable logs the message without a stack trace.
        errorWithThrowable(tag, message, null);
    }

    public static void errorWithThrowable(String tag, String message, Throwable tr) {
        if (isLoggable()) {
            Log.e("[OfferWall]" + tag, message, tr);
        }
    }

    public static boolean isLoggable() {
        // Android's default level for a tag is INFO, so this returns true only once the
        // "OfferWall" tag's log level has been lowered to VERBOSE. Until then, errors are dropped
        // too.
        return Log.isLoggable("OfferWall", Log.VERBOSE);
    }
}
