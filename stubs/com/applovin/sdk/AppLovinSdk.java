// Stand-in for the AppLovin MAX SDK entry point (com.applovin:applovin-sdk), an ad service that is not
// rebuilt here. Only the members the project calls; initializeSdk answers on the main looper.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class AppLovinSdk {

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private String mediationProvider;
    private boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        final AppLovinSdk sdk = getInstance(context);
        // The country comes from the device's default locale, which gives an empty code when the
        // locale names no country; the SDK reports the country its servers give.
        final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration(Locale.getDefault().getCountry());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sdk.initialized = true;
                if (listener != null) {
                    listener.onSdkInitialized(configuration);
                }
            }
        });
    }

    public void setMediationProvider(String provider) {
        this.mediationProvider = provider;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
