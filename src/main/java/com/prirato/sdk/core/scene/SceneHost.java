/*
 * Resolves the scenes' service host from the SDK settings, loading those settings first when they
 * are not yet loaded.
 */
package com.prirato.sdk.core.scene;

import android.content.Context;

import app.config2.JsonConfig;
import bs.sdkconfig.SdkConfigLoader;

/**
 * Where the scenes' services live (scene data, sign-in, interactive profile) when a scene names no
 * host of its own: the service address of the settings file metasdk_service.txt, as the offer-wall
 * clients read it (server mode included), without its trailing slash; "" when the settings name none.
 */
public class SceneHost {

    public static String get(Context context) {
        // Loads the settings only while JsonConfig.config is null, using the application context.
        if (JsonConfig.config == null) {
            JsonConfig.loadConfig(context.getApplicationContext(), SdkConfigLoader.CONFIG_FILE);
        }
        try {
            String url = SdkConfigLoader.getInstance().getServerUrl();
            // Drops the last character, so h/ becomes h. When no server address is set,
            // getServerUrl throws IllegalStateException, which gives "".
            return url.substring(0, url.length() - 1);
        } catch (IllegalStateException e) {
            return "";
        }
    }
}
