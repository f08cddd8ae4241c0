package app.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlockListConfig {

    public static BlockListConfig instance;
    public String json;
    public List<String> blockList = new ArrayList<>();
    public boolean enabled;

    public BlockListConfig() {
        init();
    }


    public static BlockListConfig getInstance() {
        if (instance == null) {
            synchronized (BlockListConfig.class) {
                if (instance == null) {
                    instance = new BlockListConfig();
                }
            }
        }

        return instance;
    }

    public void parse() {
        json = RemoteConfig.getInstance().getAntiConfig();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            enabled = jsonObject.optBoolean("enable", false);

            JSONArray blockArray = jsonObject.optJSONArray("block_list");
            if (blockArray != null && blockArray.length() > 0) {
                int size = blockArray.length();

                for (int i = 0; i < size; i++) {
                    blockList.add(blockArray.getString(i));
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public final void init() {
        parse();
    }

    public boolean isBlocked(String adPackage) {
        if (blockList != null && blockList.size() > 0) {
            return blockList.contains(adPackage);
        }

        return false;
    }

    public boolean isEnabled() {
        if (TextUtils.isEmpty(json)) {
            parse();
        }

        return enabled;
    }
}
