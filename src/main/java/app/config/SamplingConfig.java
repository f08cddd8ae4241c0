package app.config;

import android.text.TextUtils;

import java.util.Random;

import org.json.JSONObject;

public class SamplingConfig {

    public static SamplingConfig instance;

    public String json;
    public boolean enabled;
    public double ratio;

    public SamplingConfig() {
        init();
    }

    public static SamplingConfig getInstance() {
        if (instance == null) {
            synchronized (SamplingConfig.class) {
                if (instance == null) {
                    instance = new SamplingConfig();
                }
            }
        }

        return instance;
    }

   public boolean shouldSample() {
        if(TextUtils.isEmpty(json)) {
            load();
        }

        return enabled && new Random().nextDouble() <= ratio;
   }

    public final void init() {
        load();
    }

    public final void load() {
        json = RemoteConfig.getInstance().getGpReviewConfig();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            enabled = jsonObject.optBoolean("enable", false);

            ratio = jsonObject.optDouble("ratio", 1.0f);

        } catch (Exception | Error e) {
            e.printStackTrace();
        }

    }
}
