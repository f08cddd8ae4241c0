/*
 * Performs one-time setup of several context-holding helpers from a non-null context, guarded by a
 * boolean flag. After the null check, the flag is set before the helpers are initialized, so a
 * second call does nothing. If a helper's init throws, the flag stays true and later calls still
 * skip every step.
 */
package app.init;

import android.content.Context;

import bs.core.ContextMonitor;
import bs.core.ContextObserver;
import bs.core.ContextTracker;
import bs.util.AppContextHolder;
import bs.util.Checks;

public class SdkInitializer {
    public boolean initialized;

    public void initialize(Context context) {
        requireContext(context);

        if (!isInitialized()) {
            setInitialized(true);
            ContextObserver.getInstance().init(context);
            ContextTracker.getInstance().init(context);
            AppContextHolder.setContext(context);
            ContextMonitor.getInstance().init(context);
        }
    }

    public void setInitialized(boolean isInit) {
        this.initialized = isInit;
    }

    public final void requireContext(Context context) {
        Checks.checkNotNull(context, "Application Context cannot be null");
    }

    public boolean isInitialized() {
        return initialized;
    }
}
