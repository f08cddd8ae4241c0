package bs.offerwall5;

import android.util.Log;

public final class Logger {

    public static void debug(String tag, String message) {
        if (isLoggable()) {
            Log.d("[OfferWall]" + tag, message, null);
        }
    }

    public static void error(String tag, String message) {
        errorWithThrowable(tag, message, null);
    }

    public static void errorWithThrowable(String tag, String message, Throwable tr) {
        if (isLoggable()) {
            Log.e("[OfferWall]" + tag, message, tr);
        }
    }

    /**
     * Both debug and error output need the "OfferWall" tag enabled at VERBOSE, though messages are
     * logged under the bracketed, suffixed tag.
     */
    public static boolean isLoggable() {
        return Log.isLoggable("OfferWall", Log.VERBOSE);
    }
}
