/*
 * Keeps one static application context for the SDK once it is initialized.
 */
package bs.util;

import android.content.Context;

/**
 * The application context that the SDK keeps once it is initialized.
 */
public final class AppContextHolder {

    private static Context context;

    private AppContextHolder() {
    }

    public static void setContext(Context context) {
        // Only the application context is stored, so no Activity is held; null clears the holder.
        AppContextHolder.context = context == null ? null : context.getApplicationContext();
    }
}
