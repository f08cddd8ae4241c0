package app.config;

import android.text.TextUtils;

import java.util.Random;

import org.json.JSONObject;

public class FrequencyConfig {

    public int count = 0;

    public static FrequencyConfig instance;


    public static FrequencyConfig getInstance() {
        if (instance == null) {
            synchronized (FrequencyConfig.class) {
                if (instance == null) {
                    instance = new FrequencyConfig();
                }
            }
        }

        return instance;
    }

    public boolean shouldShow() {
        String json = RemoteConfig.getInstance().getShowInterstitial();
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean enabled = jsonObject.optBoolean("enable", false);
            if (!enabled) {
                return false;
            }
            int maxCount = jsonObject.optInt("maxTimes");
            Random r = new Random();

            float date = r.nextFloat();
            float setValue = (float) jsonObject.optDouble("ratio");

            if ((count < maxCount) && (date < setValue)) {
                return true;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean isEnabled() {
        String json = RemoteConfig.getInstance().getShowInterstitial();
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        boolean enabled = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            enabled = jsonObject.optBoolean("enable", false);

        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return enabled;
    }

    public void incrementCount() {
        count++;
    }

}
