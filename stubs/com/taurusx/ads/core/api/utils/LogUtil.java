// Stand-in for the TaurusX ad SDK's logger (com.taurusx.ads), not served by any registry: android.util.Log.
package com.taurusx.ads.core.api.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }
}
