/*
 * Reads three settings from the task use-time JSON supplied by app.config.RemoteConfig: an amount,
 * a priority list of ids and an enable flag. Each getter fetches and parses the JSON again, so a
 * changed config shows up on the next call; an empty or unparsable string gives 0, null or false.
 */
package app.habit;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfig {
    private static RemoteConfig instance;

    /**
     * Creates the one instance lazily, taking the lock only while it is still null.
     */
    public static RemoteConfig getInstance() {
        if (instance == null) {
            synchronized (RemoteConfig.class) {
                if (instance == null) {
                    instance = new RemoteConfig();
                }
            }
        }
        return instance;
    }

    public int getAmount() {
        String json = app.config.RemoteConfig.getInstance().getTaskUseTimeConfig();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                return obj.optInt("amount", 0);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Returns null, not an empty list, when the JSON or its "priority" array is missing or empty;
     * one element that is not a number makes getLong throw and the whole call return null.
     */
    public List<Long> getPriorityList() {
        String json = app.config.RemoteConfig.getInstance().getTaskUseTimeConfig();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                JSONArray array = obj.optJSONArray("priority");
                if (array != null && array.length() > 0) {
                    int len = array.length();
                    List<Long> priorities = new ArrayList<>();
                    for (int index=0; index<len; index++) {
                        priorities.add(array.getLong(index));
                    }
                    return priorities;
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public boolean isEnabled() {
        String json = app.config.RemoteConfig.getInstance().getTaskUseTimeConfig();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);

                return obj.optBoolean("enable", false);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        return false;
    }
}
