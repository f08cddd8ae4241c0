/*
 * Eager singleton that keeps the application context derived from its argument; until init runs
 * the public field is null, and a repeated init overwrites it.
 */
package bs.core;

import android.content.Context;

/**
 * Keeps the application context for the SDK parts that observe it. Set once by the SDK start.
 */
public final class ContextObserver {

    private static final ContextObserver instance = new ContextObserver();

    public Context context;

    public static ContextObserver getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
