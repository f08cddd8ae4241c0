/*
 * Keeps a table of task rewards keyed by task id, seeded with built-in defaults and then overlaid
 * with entries from a remote config JSON array. Whenever the stored JSON is empty, the getters
 * reload from remote config, then read the same map and return -1 for an unknown id. Defaults are
 * stored as Integer, except the 0.1 newer cash reward, while remote values are Double, so each
 * getter reads through Number to convert either kind.
 */
package app.config;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskRewardConfig {
    public static TaskRewardConfig instance;
    /**
     * Values are Integer or Double; a remote entry with the same task id replaces the default.
     */
    public Map<String, Object> rewards = new HashMap<>();
    public String rewardJson;

    public TaskRewardConfig() {
        initDefaults();
    }

    public static TaskRewardConfig getInstance() {
        if (instance == null) {
            synchronized (TaskRewardConfig.class) {
                if (instance == null)
                    instance = new TaskRewardConfig();
            }
        }
        return instance;
    }

    /**
     * Remote entries are only added or replaced, never removed, so ids absent from the remote list
     * keep their defaults.
     */
    public void loadRewards() {
        rewardJson = RemoteConfig.getInstance().getTaskRewardInfo();
        if (TextUtils.isEmpty(rewardJson)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(rewardJson);
            if (array.length() > 0) {
                for (int i = 0, len = array.length(); i < len; i++) {
                    // The inner try lets one bad element, such as a non-object entry that fails
                    // the cast, be printed and skipped while the remaining elements are still
                    // read.
                    try {
                        JSONObject object = (JSONObject) array.get(i);
                        String taskId = object.optString("task_id");
                        // A fractional reward, such as the newer cash reward, is kept as given.
                        double reward = object.optDouble("reward");
                        // optDouble gives NaN when the field is absent or not a number, and NaN >
                        // 0 is false. Such entries are skipped along with zero, negative and
                        // id-less ones.
                        if (reward > 0 && !TextUtils.isEmpty(taskId))
                            rewards.put(taskId, reward);
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * intValue truncates, so a remote 12.7 yields 12 and the default 0.1 for
     * guide_cash_reward_newer yields 0; a missing id gives -1.
     */
    public int getReward(String taskId) {
        if (TextUtils.isEmpty(rewardJson)) {
            loadRewards();
        }
        if (rewards.containsKey(taskId))
            return ((Number) rewards.get(taskId)).intValue();
        return -1;
    }

    /**
     * Uses the same lookup as getReward but keeps the fraction as a float, so 0.1 stays 0.1 and
     * 250 becomes 250.0.
     */
    public float getRewardValue(String taskId) {
        if (TextUtils.isEmpty(rewardJson)) {
            loadRewards();
        }
        if (rewards.containsKey(taskId))
            return ((Number) rewards.get(taskId)).floatValue();
        return -1;
    }

    /**
     * Reads the fixed key guide_cash_reward_newer, whose default is 0.1, as a double.
     */
    public double getNewerCashReward() {
        if (TextUtils.isEmpty(rewardJson)) {
            loadRewards();
        }
        if (rewards.containsKey("guide_cash_reward_newer")) {
            return ((Number) rewards.get("guide_cash_reward_newer")).doubleValue();
        }
        return -1;
    }

    /**
     * Defaults go in before loadRewards so that remote values overwrite them, not the reverse;
     * this runs from the constructor.
     */
    public final void initDefaults() {
        rewards.put("task0002", 250);
        rewards.put("task0003", 100);
        rewards.put("task0004", 100);
        rewards.put("task0005", 400);
        rewards.put("task0006", 800);
        rewards.put("guidewater", 300);
        rewards.put("guidewalk", 500);
        rewards.put("guidehealthvalue", 1200);
        rewards.put("guidetapwater", 1500);
        rewards.put("drinkprgressdefault", 70);
        rewards.put("stepprgressdefault", 200);
        rewards.put("guide_cash_reward", 5);
        rewards.put("guide_cash_reward_tips", 1);
        rewards.put("guide_cash_reward_newer", 0.1);
        rewards.put("guideTicket", 20);
        loadRewards();
    }
}
