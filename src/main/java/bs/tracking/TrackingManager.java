/*
 * Holds a lazily created singleton whose only operation logs which activity stopped being tracked.
 */
package bs.tracking;

import android.app.Activity;

import bs.offerwall5.Logger;

/**
 * Usage tracking of the home screen. Nothing in the app starts a tracking session, so stopping
 * only logs the activity that left the foreground.
 */
public class TrackingManager {

    public static TrackingManager instance;

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized TrackingManager getInstance() {
        if (instance == null) {
            instance = new TrackingManager();
        }
        return instance;
    }

    public void stopTracking(Activity activity) {
        // A null activity is logged as "null" instead of failing.
        Logger.debug("TrackingManager", "stop " + (activity == null ? "null" : activity.getClass().getSimpleName()));
    }
}
