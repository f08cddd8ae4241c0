/*
 * Static holder of the rewards SDK's state. init stores the context and app id, and the
 * per-install ids live in the private SharedPreferences file named by PREFS. Every preference
 * method except getUserId needs init with a non-null context first.
 */
package com.prirato.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;

/**
 * Globals of the rewards SDK: the application context, the app id, the signed-in user and the
 * service host. The host is a setting: the system property "prirato.host" (for example
 * "http://127.0.0.1:8917"), read on each request.
 */
public class PriraTo {
    public static final String PREFS = "prirato_sdk";
    private static Context context;
    private static String appId = "";
    private static boolean testMode;

    /**
     * Keeps the application context (a null ctx is ignored) and, when given, the app id.
     */
    public static void init(Context ctx, String id) {
        // A null ctx keeps any context stored earlier, and a null id keeps the earlier app id.
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
        if (id != null) {
            appId = id;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }

    public static boolean getTestMode() {
        return testMode;
    }

    public static String getHost() {
        // An empty string when the property is unset, which turns request URLs into bare paths
        // such as "/strategy/config".
        return System.getProperty("prirato.host", "");
    }

    private static SharedPreferences prefs() {
        // Throws NullPointerException if init has not yet stored a context.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The user id the service gave this install, or "" before registration.
     */
    public static String getUserId() {
        // Checks the context first, so it returns "" before init instead of throwing.
        return context == null ? "" : prefs().getString("user_id", "");
    }

    public static void setUserId(String userId) {
        prefs().edit().putString("user_id", userId).apply();
    }

    /**
     * One id per install, created on first use; the service keys the visitor by it.
     */
    public static String getDeviceId() {
        // The first call generates a random UUID and saves it; apply writes to disk later, but the
        // in-memory preferences hold the value at once, so later calls return the same id.
        String id = prefs().getString("device_id", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
