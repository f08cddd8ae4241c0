/*
 * Wraps android.util.Log so debug and error messages are written only when the Teat tag is
 * loggable at level 2, checked on each call. Every tag is prefixed with Teat, and logError is
 * logErrorDetail without a throwable.
 */
package bs.o6;

import android.util.Log;

public final class Logger {
    public static void logDebug(String tag, String msg) {
        if (isLogEnabled()) {
            Log.d("Teat" + tag, msg, null);
        }
    }

    public static void logError(String tag, String msg) {
        logErrorDetail(tag, msg, (Throwable) null);
    }

    public static void logErrorDetail(String tag, String msg, Throwable tr) {
        if (isLogEnabled()) {
            Log.e("Teat" + tag, msg, tr);
        }
    }

    public static boolean isLogEnabled() {
        return Log.isLoggable("Teat", 2);
    }
}
