/*
 * Singleton returning two device identifiers as strings, never null. One is the advertising id
 * from Google Play services, the other the Android settings id, and each falls back to an empty
 * string.
 */
package com.prirato.base.dataflyer;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Device identifiers the SDK hands to its pages.
 */
public class DataFlyerHelper {
    private static final DataFlyerHelper INSTANCE = new DataFlyerHelper();

    public static DataFlyerHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The advertising id, or "" when Play services can't give it (it blocks: not on the main thread).
     */
    public String getGAID(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return info == null || info.getId() == null ? "" : info.getId();
        } catch (Exception | Error e) {
            return "";
        }
    }

    public String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString can return null; callers always get a string.
        return id == null ? "" : id;
    }
}
