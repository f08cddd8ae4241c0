/*
 * Both checks must pass, and initialization is checked first, so the auto-log setting is read only
 * from an initialized SDK.
 */
package bs.config;

import com.facebook.FacebookSdk;

/**
 * Whether crash reports go to Facebook: only once the SDK is initialized and automatic app-event
 * logging is on.
 */
public final class FeatureFlags {

    public static boolean isReportingEnabled() {
        return FacebookSdk.isInitialized() && FacebookSdk.getAutoLogAppEventsEnabled();
    }
}
