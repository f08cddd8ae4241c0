package app.config;

import android.text.TextUtils;

import org.json.JSONObject;

public class TimeLimitConfig {

    public static TimeLimitConfig instance;

    public String json;
    public int cumulativeTime;
    public int maxTime;

    public TimeLimitConfig() {
        init();
    }

    public static TimeLimitConfig getInstance() {
        if (instance == null) {
            synchronized (TimeLimitConfig.class) {
                if (instance == null) {
                    instance = new TimeLimitConfig();
                }
            }
        }

        return instance;
    }

    public final void load() {
        json = RemoteConfig.getInstance().getOfferWallTaskInfo();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            cumulativeTime = jsonObject.optInt("cumulative_time", 60 * 1000);
            int unitRatio = jsonObject.optInt("unit_ratio", 1000);
            // cumulative_time comes in the given unit, unit_ratio milliseconds each;
            // TimedTaskHolder compares it in ms.
            if (jsonObject.has("cumulative_time")) {
                cumulativeTime *= unitRatio;
            }

            maxTime = jsonObject.optInt("max_time", 1);

        } catch (Exception | Error e) {
            cumulativeTime = 60*1000;
            maxTime = 1;
            e.printStackTrace();
        }
    }

    public final void init() {
        cumulativeTime = 60*1000;
        maxTime = 1;
        load();
    }

    public final void ensureLoaded() {
        if (TextUtils.isEmpty(json)) {
            load();
        }
    }

    public int getCumulativeTime() {
        if (TextUtils.isEmpty(json)) {
            load();
        }

        return cumulativeTime;
    }

    public int getMaxTime() {
        if (TextUtils.isEmpty(json)) {
            load();
        }

        return maxTime;
    }
}
