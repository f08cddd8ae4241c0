package app.config;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertiserConfig {

    public static AdvertiserConfig instance;

    public static AdvertiserConfig getInstance() {
        if (instance == null) {
            synchronized (AdvertiserConfig.class) {
                if (instance == null) {
                    instance = new AdvertiserConfig();
                }
            }
        }

        return instance;
    }

    public HashMap<Long, Advertiser> parseAdvertisers() {
        String json = RemoteConfig.getInstance().getAdvertiserWeight();
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length() > 0) {
                int size = jsonArray.length();
                HashMap<Long, Advertiser> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    try {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                        if (jsonObject != null) {
                            Advertiser advertiser = new Advertiser();
                            long advertiserId = jsonObject.optLong("advertiser_id");
                            advertiser.setAdvertiserId(advertiserId);
                            advertiser.setPkgName(jsonObject.optString("pkg_name"));
                            advertiser.setWeight(jsonObject.optInt("weight"));

                            map.put(advertiserId, advertiser);
                        }
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }

                return map;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return null;
    }

    public class Advertiser {

        public int weight;

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setAdvertiserId(long advertiserId) {
        }

        public void setPkgName(String string) {
        }
    }
}
