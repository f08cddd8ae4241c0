/*
 * Supplies the offer-wall server base address to the Retrofit clients. init records the
 * application context and the server mode from MetaSDK's InitConfig. getString loads the config
 * file through JsonConfig on first need, and getServerUrl picks the key for the mode.
 */
package bs.sdkconfig;

import android.content.Context;
import android.text.TextUtils;

import app.config2.JsonConfig;

import com.app.meta.sdk.api.MetaSDK;

/**
 * Holds the offer-wall server address for the Retrofit clients. The address comes from the
 * settings file metasdk_service.txt (loaded by JsonConfig): "server_url" for production,
 * "test_server_url" and "stage_server_url" for the other server modes (production when absent).
 */
public class SdkConfigLoader {
    public static final String CONFIG_FILE = "metasdk_service.txt";

    public static final SdkConfigLoader instance = new SdkConfigLoader();

    public static SdkConfigLoader getInstance() {
        return instance;
    }

    public Context appContext;
    /**
     * Stays 0 when init gets no InitConfig; getServerUrl then reads only "server_url", unless 0 is
     * the value of ServerMode.TEST or STAGE.
     */
    public int serverMode;

    public void init(Context context, MetaSDK.InitConfig initConfig) {
        appContext = context.getApplicationContext();
        if (initConfig != null) {
            serverMode = initConfig.getServerMode();
        }
    }

    /**
     * A setting of the file, which is loaded first if nothing has loaded it yet; "" when absent.
     */
    public String getString(String name) {
        // The file is loaded lazily on the first read. Without a context from init or from
        // MetaSDK, nothing is loaded and the lookup runs on the empty config.
        if (JsonConfig.config == null) {
            Context context = appContext != null ? appContext : MetaSDK.getInstance().getContext();
            if (context != null) {
                JsonConfig.loadConfig(context, CONFIG_FILE);
            }
        }
        return JsonConfig.getConfigString(name);
    }

    public String getServerUrl() {
        String url = "";
        // Test and stage modes try their own key first; an empty result falls through to the
        // production key.
        if (serverMode == MetaSDK.ServerMode.TEST) {
            url = getString("test_server_url");
        } else if (serverMode == MetaSDK.ServerMode.STAGE) {
            url = getString("stage_server_url");
        }
        if (TextUtils.isEmpty(url)) {
            url = getString("server_url");
        }
        if (TextUtils.isEmpty(url)) {
            // Without any address no client can be built, so the failure is raised here instead of
            // returning "".
            throw new IllegalStateException(CONFIG_FILE + " names no server_url");
        }
        // Retrofit needs a base URL ending in "/": "host/api" becomes "host/api/", and "host/api/"
        // is returned as it is.
        return url.endsWith("/") ? url : url + "/";
    }
}
