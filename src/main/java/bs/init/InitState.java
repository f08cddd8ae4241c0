/*
 * Guards a one-time SDK setup behind a boolean flag, so repeated calls with a context only run the
 * setup once. init first rejects a null context and then, on the first call only, brings up the
 * observer, tracker, app context holder and monitor in a fixed order.
 */
package bs.init;

import android.content.Context;

import bs.core.ContextMonitor;
import bs.core.ContextObserver;
import bs.core.ContextTracker;
import bs.util.AppContextHolder;
import bs.util.Checks;

/**
 * Tracks whether the SDK has been initialized and runs the one-time setup.
 */
public class InitState {

    public boolean initialized;

    public void init(Context context) {
        checkContext(context);
        // The flag is read before anything is started, so a second call is a no-op.
        boolean newlyInitialized = !isInitialized();
        if (newlyInitialized) {
            // The flag is set before the setup steps run, so a later call skips them even if one
            // of them threw.
            setInitialized(true);
            ContextObserver.getInstance().init(context);
            ContextTracker.getInstance().init(context);
            AppContextHolder.setContext(context);
            ContextMonitor.getInstance().init(context);
        }
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public final void checkContext(Context context) {
        Checks.checkNotNull(context, "Application Context cannot be null");
    }

    public boolean isInitialized() {
        return initialized;
    }
}
