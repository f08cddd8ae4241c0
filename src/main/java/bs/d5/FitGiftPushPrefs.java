/*
 * Keeps six timestamps, each a long under its own key, in one private SharedPreferences file,
 * through paired setters and getters that share one lazily opened handle. Every setter reaches the
 * file through getPrefs and writes with commit, and every getter returns -1 when its key was never
 * written.
 */
package bs.d5;

import android.content.Context;
import android.content.SharedPreferences;

public class FitGiftPushPrefs {
    public static final FitGiftPushPrefs instance = new FitGiftPushPrefs();
    public SharedPreferences prefs;

    /**
     * Opens the file on the first call and caches it, so the Context passed then decides which
     * handle is kept and later contexts are never read. It is synchronized so that two threads
     * racing on the first call assign the field once. Mode 0 is Context.MODE_PRIVATE.
     */
    public final synchronized SharedPreferences getPrefs(Context context) {
        if (this.prefs == null) {
            this.prefs = context.getSharedPreferences("fit_gift_local_push_sp", 0);
        }
        return this.prefs;
    }

    public void setPushCoinNotCashed80000(Context context, long time) {
        // commit writes to disk before returning, and its boolean success result is discarded; the
        // other five setters work the same way on their own keys.
        getPrefs(context).edit().putLong("push_coin_not_cashed_80000", time).commit();
    }

    public void setPushCoinCashed80000(Context context, long time) {
        getPrefs(context).edit().putLong("push_coin_cashed_80000", time).commit();
    }

    public void setPushActiveNotFinish(Context context, long time) {
        getPrefs(context).edit().putLong("push_active_not_finish", time).commit();
    }

    public void setPushActiveFinish(Context context, long time) {
        getPrefs(context).edit().putLong("push_active_finish", time).commit();
    }

    public void setPushActiveNotReward(Context context, long time) {
        getPrefs(context).edit().putLong("push_active_not_reward", time).commit();
    }

    public void setPushActiveRewarded(Context context, long time) {
        getPrefs(context).edit().putLong("push_active_rewarded", time).commit();
    }

    public long getPushCoinNotCashed80000(Context context) {
        // -1 marks a key that has never been set, which keeps an unset time apart from a stored
        // time of 0; the other five getters use the same sentinel.
        return getPrefs(context).getLong("push_coin_not_cashed_80000", -1L);
    }

    public long getPushCoinCashed80000(Context context) {
        return getPrefs(context).getLong("push_coin_cashed_80000", -1L);
    }

    public long getPushActiveNotFinish(Context context) {
        return getPrefs(context).getLong("push_active_not_finish", -1L);
    }

    public long getPushActiveFinish(Context context) {
        return getPrefs(context).getLong("push_active_finish", -1L);
    }

    public long getPushActiveNotReward(Context context) {
        return getPrefs(context).getLong("push_active_not_reward", -1L);
    }

    public long getPushActiveRewarded(Context context) {
        return getPrefs(context).getLong("push_active_rewarded", -1L);
    }
}
