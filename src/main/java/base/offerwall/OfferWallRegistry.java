/*
 * Holds the open offer-wall activity through a weak reference, so a closed screen is not kept
 * alive; getActivity returns null once it is collected or cleared.
 */
package base.offerwall;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The SDK's offer-wall screen that is open now, if any.
 */
public class OfferWallRegistry {
    public static WeakReference<Activity> current;

    public static void setActivity(Activity activity) {
        current = activity == null ? null : new WeakReference<>(activity);
    }

    public static Activity getActivity() {
        return current == null ? null : current.get();
    }
}
