/*
 * Builds server addresses by choosing a base from PriraTo test mode and appending a fixed path.
 * Outside test mode the base is productionBase; in test mode a separate base string is used.
 */
package app.storage;

import com.prirato.base.PriraTo;
import com.prirato.toolbox.StringFog;

public class ServerEndpoints {
    /**
     * Resolved once when the class loads and shared by all three builders.
     */
    public static final String productionBase = StringFog.decrypt("");

    // the argument is not part of the returned address
    public static String buildEndpointUrl(String path) {
        // Test mode is read on each call, so switching it changes the next returned address.
        return (!PriraTo.getTestMode() ? productionBase : StringFog.decrypt("")) + StringFog.decrypt("");
    }

    public static String buildTrackingUrl(String endpoint) {
        return (!PriraTo.getTestMode() ? productionBase : StringFog.decrypt("")) + StringFog.decrypt("");
    }

    public static String buildConfigUrl(String path) {
        return (!PriraTo.getTestMode() ? productionBase : StringFog.decrypt("")) + StringFog.decrypt("");
    }
}
