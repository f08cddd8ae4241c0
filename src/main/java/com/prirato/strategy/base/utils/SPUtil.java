/*
 * Reads and writes string values in named private preferences files through one shared instance.
 */
package com.prirato.strategy.base.utils;

import android.content.Context;

/**
 * String values kept per preferences file.
 */
public class SPUtil {
    private static final SPUtil DEFAULT = new SPUtil();

    public static SPUtil getDefault() {
        return DEFAULT;
    }

    public void putString(Context context, String file, String key, String value) {
        // apply writes to disk in the background, but the new value is readable at once through
        // the same preferences.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public String getString(Context context, String file, String key) {
        // A missing key gives "", not null.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }
}
