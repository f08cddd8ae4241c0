package app.habit;

import android.text.TextUtils;

import app.config.RemoteConfig;

import com.lannera.step.water.reminder.money.sweat.daily.HabitConfig;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the remote daily-habit JSON array into configs keyed by name. A later entry with the same
 * name replaces an earlier one.
 */
public class HabitConfigCache {

    public static HabitConfigCache instance;
    public HashMap<String, HabitConfig> configs = new HashMap<>();

    public HabitConfigCache() {
        new HashMap<>();
        new HashMap<>();
        initialize();
    }

    /**
     * The first call builds the instance, and its constructor loads configs right away.
     */
    public static HabitConfigCache getInstance() {
        if (instance == null) {
            synchronized (HabitConfigCache.class){
                if (instance == null) {
                    instance = new HabitConfigCache();
                }
            }
        }
        return instance;
    }

    public final void loadConfigs() {
        // 获取远程配置
        String arrJson = RemoteConfig.getInstance().getDailyHabits();
        // 判空处理
        if (TextUtils.isEmpty(arrJson)) return;

        // loop into configs
        try {
            JSONArray arr = new JSONArray(arrJson);
            // An empty array leaves the map empty, so the next getter tries again.
            if (arr.length() <= 0) return;

            for (int i = 0; i < arr.length(); i++) {
                JSONObject config = (JSONObject) arr.get(i);
                HabitConfig habitConfig = new Gson().fromJson(config.toString(), HabitConfig.class);
                configs.put(habitConfig.name, habitConfig);
            }
        } catch (Exception | Error e) {
        }
    }

    public HabitConfig getConfig(String name){
        // Reloads only while the map is empty; once any entry is loaded, later remote changes are
        // not picked up.
        if (configs.size() == 0){loadConfigs();}
        if (configs.containsKey(name)){
            return configs.get(name);
        }
        return null;
    }

    public String getTaskId(String name){
        if (configs.size() == 0){loadConfigs();}
        if (configs.containsKey(name)){
            return configs.get(name).task_id;
        }
        return null;
    }

    public String getDoubleTaskId(String name){
        if (configs.size() == 0){loadConfigs();}
        if (configs.containsKey(name)){
            return configs.get(name).double_task_id;
        }
        return null;
    }

    public final void initialize() {
        loadConfigs();
    }
}
