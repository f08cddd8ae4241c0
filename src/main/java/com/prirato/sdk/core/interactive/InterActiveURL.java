package com.prirato.sdk.core.interactive;

import android.content.Context;
import android.text.TextUtils;

import com.prirato.base.PriraTo;

/**
 * Address of the interactive (water) profile on the SDK's service host, a setting
 * ({@link PriraTo#getHost()}); "" when no host is set.
 */
public class InterActiveURL {
    public static String getAppProfileUrl(Context context) {
        String host = PriraTo.getHost();
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        return host + "/interactive/api/v1/app_profile";
    }
}
