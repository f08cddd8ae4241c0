/*
 * Parses a Gson JSON config holding an enable flag and a market list, and never returns null.
 * Empty or unparsable input, or input that parses to null, yields a default instance with enabled
 * false and no list.
 */
package app.duration;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import bs.offerwall5.Logger;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppSourceConfig {
    @SerializedName("market_list")
    public List<String> marketList;
    @SerializedName("enable") public boolean enabled;

    public static @NonNull AppSourceConfig fromJson(String json) {
        Logger.debug("AppSourceConfig", "fromJson: " + json);
        AppSourceConfig config = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                config = new Gson().fromJson(json, AppSourceConfig.class);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        return config == null ? new AppSourceConfig() : config;
    }

    /**
     * A missing list comes back as a fresh empty list, so adding to it leaves the config
     * unchanged.
     */
    public List<String> getMarketList() {
        return marketList == null ? new ArrayList<>() : marketList;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override public @NonNull String toString() {
        return "AppSourceConfig{" +
                "mEnable=" + enabled +
                ", mAppList=" + marketList +
                '}';
    }
}
