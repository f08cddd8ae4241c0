// Stand-in for the TaurusX ad SDK's preferences helper (com.taurusx.ads): one SharedPreferences file.
package com.taurusx.ads.core.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {

    private static final SpUtil defaultInstance = new SpUtil();

    private SharedPreferences prefs;

    public static SpUtil getDefault() {
        return defaultInstance;
    }

    public synchronized void init(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences("taurusx_sp", Context.MODE_PRIVATE);
        }
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
