/*
 * Lazily created singleton that parses a JSON array of habit configs into a map keyed by each
 * entry's name. The array comes from RemoteConfig's daily habits value, or from DEFAULT_HABITS
 * when that value is empty. The constructor loads once, and each getter reloads only while the map
 * is still empty. Getters then look up by name and return null for unknown names. Once the map
 * holds any entry, later remote changes are not read again.
 */
package app.habit;

import android.text.TextUtils;

import app.config.RemoteConfig;

import com.lannera.step.water.reminder.money.sweat.daily.HabitConfig;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HabitConfigCache {

    /**
     * Created on the first getInstance call.
     */
    public static HabitConfigCache instance;
    /**
     * Maps habit name to its config; when two entries share a name, the later one in the array
     * replaces the earlier one.
     */
    public HashMap<String, HabitConfig> configs = new HashMap<>();
    /**
     * Used while the remote daily_habits value is empty. "interval" is milliseconds between
     * claims, except for "walk", where it is the steps needed per claim.
     */
    public static final String DEFAULT_HABITS = "["
            + "{\"name\":\"hand-washing\",\"task_id\":\"habit_hand_washing\",\"double_task_id\":\"habit_hand_washing_double\",\"reward\":50,\"max_times\":3,\"interval\":1800000},"
            + "{\"name\":\"eat-meal\",\"task_id\":\"habit_eat_meal\",\"double_task_id\":\"habit_eat_meal_double\",\"reward\":50,\"max_times\":3,\"interval\":14400000},"
            + "{\"name\":\"stand\",\"task_id\":\"habit_stand\",\"double_task_id\":\"habit_stand_double\",\"reward\":50,\"max_times\":5,\"interval\":3600000},"
            + "{\"name\":\"toilet\",\"task_id\":\"habit_toilet\",\"double_task_id\":\"habit_toilet_double\",\"reward\":50,\"max_times\":5,\"interval\":3600000},"
            + "{\"name\":\"play-game\",\"task_id\":\"habit_play_game\",\"double_task_id\":\"habit_play_game_double\",\"reward\":50,\"max_times\":3,\"interval\":3600000},"
            + "{\"name\":\"watch-news\",\"task_id\":\"habit_watch_news\",\"double_task_id\":\"habit_watch_news_double\",\"reward\":50,\"max_times\":3,\"interval\":3600000},"
            + "{\"name\":\"relax-eyes\",\"task_id\":\"habit_relax_eyes\",\"double_task_id\":\"habit_relax_eyes_double\",\"reward\":50,\"max_times\":5,\"interval\":3600000},"
            + "{\"name\":\"cheer-up\",\"task_id\":\"habit_cheer_up\",\"double_task_id\":\"habit_cheer_up_double\",\"reward\":50,\"max_times\":3,\"interval\":3600000},"
            + "{\"name\":\"reading\",\"task_id\":\"habit_reading\",\"double_task_id\":\"habit_reading_double\",\"reward\":50,\"max_times\":3,\"interval\":3600000},"
            + "{\"name\":\"sport\",\"task_id\":\"habit_sport\",\"double_task_id\":\"habit_sport_double\",\"reward\":50,\"max_times\":3,\"interval\":3600000},"
            + "{\"name\":\"drink\",\"task_id\":\"habit_drink\",\"double_task_id\":\"habit_drink_double\",\"reward\":100,\"max_times\":8,\"interval\":3600000},"
            + "{\"name\":\"walk\",\"task_id\":\"habit_walk\",\"double_task_id\":\"habit_walk_double\",\"reward\":100,\"max_times\":10,\"interval\":1000},"
            + "{\"name\":\"watch_video\",\"task_id\":\"habit_watch_video\",\"double_task_id\":\"habit_watch_video_double\",\"reward\":200,\"max_times\":10,\"interval\":300000},"
            + "{\"name\":\"offerwall\",\"task_id\":\"habit_offerwall\",\"double_task_id\":\"habit_offerwall_double\",\"reward\":500,\"max_times\":1,\"interval\":0}"
            + "]";

    public HabitConfigCache() {
        initialize();
    }

    /**
     * The second null check inside the lock keeps two threads that both saw null from constructing
     * separate caches.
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
        if (TextUtils.isEmpty(arrJson)) arrJson = DEFAULT_HABITS;

        // loop into configs
        try {
            JSONArray arr = new JSONArray(arrJson);
            // An empty array leaves the map empty, so the next getter call parses again.
            if (arr.length() <= 0) return;

            for (int i = 0; i < arr.length(); i++) {
                // A non-object element throws here and is caught below; entries already added
                // stay, and later ones are skipped.
                JSONObject config = (JSONObject) arr.get(i);
                HabitConfig habitConfig = new Gson().fromJson(config.toString(), HabitConfig.class);
                configs.put(habitConfig.name, habitConfig);
            }
        } catch (Exception | Error e) {
        }
    }

    /**
     * Returns the cached instance held in the map, so changes made by a caller are seen by later
     * lookups of the same name.
     */
    public HabitConfig getConfig(String name){
        if (configs.size() == 0){loadConfigs();}
        if (configs.containsKey(name)){
            return configs.get(name);
        }
        return null;
    }

    /**
     * Same lookup as getConfig but returns only the primary task id, or null for an unknown name.
     */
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

    /**
     * Called once from the constructor, so the first getInstance call does the initial parse.
     */
    public final void initialize() {
        loadConfigs();
    }
}
