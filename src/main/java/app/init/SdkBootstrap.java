/*
 * Exposes a single static SdkInitializer and passes it the application context, so initialization
 * goes through one shared instance whatever context the caller holds.
 */
package app.init;

import android.content.Context;

public final class SdkBootstrap {
    public static SdkInitializer sdkCore = new SdkInitializer();

    public static void initialize(Context context) {
        sdkCore.initialize(context.getApplicationContext());
    }

    public static boolean isInitialized() {
        return sdkCore.isInitialized();
    }
}
