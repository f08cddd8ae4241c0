/*
 * Eager singleton storing the application context of whatever context init receives; it is null
 * before init, and a second init replaces the value.
 */
package bs.core;

import android.content.Context;

/**
 * Tracks the application context the SDK was started with. Set once by the SDK start.
 */
public final class ContextTracker {

    private static final ContextTracker instance = new ContextTracker();

    public Context context;

    public static ContextTracker getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
