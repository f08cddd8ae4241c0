package app.config;

import android.text.TextUtils;

import org.json.JSONObject;

public class CoinConfig {


    public static CoinConfig instance;
    public int coin = -1;


    public static CoinConfig getInstance() {
        if (instance == null) {
            synchronized (CoinConfig.class) {
                if (instance == null) {
                    instance = new CoinConfig();
                }
            }
        }

        return instance;
    }

    public final void load() {
        String json = RemoteConfig.getInstance().getCashRatio();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            coin = jsonObject.optInt("coin", -1);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

    }

    public int getCoin() {
        if (coin < 0) {
            load();
        }

        if (coin < 0) {
            coin  = 20000;
        }
        return coin;
    }
}
