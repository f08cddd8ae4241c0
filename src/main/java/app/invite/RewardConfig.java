/*
 * Reads the invite reward amounts and the on/off switch from the remote invite config JSON each
 * time a getter is called. An empty config, a parse error, or a missing or unconvertible key
 * yields the default: 21000 coins, 500 tickets, switch off. For example {"coin_reward":30000}
 * gives 30000 coins but still 500 tickets.
 */
package app.invite;

import android.text.TextUtils;

import org.json.JSONObject;

import app.config.RemoteConfig;

public class RewardConfig {

    public static RewardConfig instance;

    /**
     * Lazily created with double-checked locking; the object holds no state, so every call reads
     * the current remote config.
     */
    public static RewardConfig getInstance() {
        if (null == instance) {
            synchronized (RewardConfig.class) {
                if (null == instance) {
                    instance = new RewardConfig();
                }
            }
        }
        return instance;
    }


    public int getCoinReward() {
        String config = RemoteConfig.getInstance().getInviteConfig();
        if (TextUtils.isEmpty(config)) {
            return 21000;
        }
        try {
            return new JSONObject(config).optInt("coin_reward", 21000);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return 21000;
    }

    public int getTicketReward() {
        String config = RemoteConfig.getInstance().getInviteConfig();
        if (TextUtils.isEmpty(config)) {
            return 500;
        }
        try {
            return new JSONObject(config).optInt("ticket_reward", 500);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return 500;
    }

    public boolean isSwitchOn() {
        String config = RemoteConfig.getInstance().getInviteConfig();
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        try {
            return new JSONObject(config).optBoolean("switch", false);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return false;
    }
}
