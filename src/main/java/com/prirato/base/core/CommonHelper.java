/*
 * Builds the parameter map sent with every SDK request and the URLs of the service, all taken from
 * PriraTo's globals.
 */
package com.prirato.base.core;

import android.content.Context;

import com.prirato.base.PriraTo;

import java.util.HashMap;

/**
 * Base request parameters and the hosts of the rewards service.
 */
public class CommonHelper {
    public static HashMap<String, Object> generateBaseParams(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", PriraTo.getAppId());
        // user_id stays "" until setUserId runs; device_id is created on the first call, which
        // needs PriraTo.init to have run.
        params.put("user_id", PriraTo.getUserId());
        params.put("device_id", PriraTo.getDeviceId());
        params.put("package", context.getPackageName());
        params.put("country", PriraTo.getCountryCode());
        // Current time in milliseconds, so two calls give different maps.
        params.put("ts", System.currentTimeMillis());
        return params;
    }

    public static String getROXStrategyUrl(Context context) {
        return PriraTo.getHost() + "/strategy/config";
    }

    public static String getCustomDomain(Context context, String service) {
        return PriraTo.getHost();
    }
}
