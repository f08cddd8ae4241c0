/*
 * Eager singleton that holds the application context rather than the context passed in; the field
 * stays null until init, and each later init replaces it.
 */
package bs.core;

import android.content.Context;

/**
 * Monitors the application context the SDK was started with. Set once by the SDK start.
 */
public final class ContextMonitor {

    private static final ContextMonitor instance = new ContextMonitor();

    public Context context;

    public static ContextMonitor getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
