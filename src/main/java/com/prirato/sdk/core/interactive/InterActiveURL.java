/*
 * Builds the interactive profile URL by adding a fixed path to the scenes' service host.
 */
package com.prirato.sdk.core.interactive;

import android.content.Context;
import android.text.TextUtils;

import com.prirato.sdk.core.scene.SceneHost;

/**
 * Address of the interactive (water) profile on the scenes' service host, a setting
 * ({@link SceneHost}); "" when no host is set.
 */
public class InterActiveURL {
    public static String getAppProfileUrl(Context context) {
        String host = SceneHost.get(context);
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        // SceneHost has already stripped the trailing slash, so host h gives
        // h/interactive/api/v1/app_profile.
        return host + "/interactive/api/v1/app_profile";
    }
}
