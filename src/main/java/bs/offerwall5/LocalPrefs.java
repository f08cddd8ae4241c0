/*
 * Persists offer wall progress and permission flags in one private preferences file. It exposes a
 * read and a write method for each key. Reads fall back to false, or to 0 for the amount, when
 * nothing has been stored yet. Writes use apply, so they reach disk in the background.
 */
package bs.offerwall5;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalPrefs {
    /**
     * Renaming this file or any key below leaves previously saved values unreadable, and they fall
     * back to their defaults.
     */
    private static final String LOCAL_PREFS_NAME = "lucky_health_wall_local_pref";

    private static final String GET_USAGE_PERMISSION_SAVE_STATUS = "get_usage_permission_save_status";
    private static final String LOCAL_ASSET_AMOUNT = "local_asset_amount";
    private static final String OFFER_HAS_FINISH = "offer_has_finish";
    private static final String OFFER_HAS_REWARDED = "offer_has_rewarded";
    private static final String APK_HAS_INSTALLED = "apk_has_installed";
    private static final String MY_APP_MORE_STATUS = "my_app_more_status";
    private static final String OFFER_HAS_SELF_CHECK = "offer_has_self_check";

    /**
     * Filled lazily by getPrefs and then reused for every read and write.
     */
    public SharedPreferences prefs;

    /**
     * Shared singleton; all callers in this code go through INSTANCE.
     */
    public static final LocalPrefs INSTANCE = new LocalPrefs();

    public boolean isUsagePermissionSaved(Context context) {
        return getPrefs(context).getBoolean(GET_USAGE_PERMISSION_SAVE_STATUS, false);
    }

    public void setUsagePermissionSaved(Context context, boolean b) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following read already sees true.
        getPrefs(context).edit().putBoolean(GET_USAGE_PERMISSION_SAVE_STATUS, b).apply();
    }

    public int getLocalAssetAmount(Context context) {
        // Returns 0 both when nothing is stored and when 0 was stored; the two cases look the
        // same.
        return getPrefs(context).getInt(LOCAL_ASSET_AMOUNT, 0);
    }

    public void setLocalAssetAmount(Context context, int amount) {
        getPrefs(context).edit().putInt(LOCAL_ASSET_AMOUNT, amount).apply();
    }

    public boolean isOfferFinished(Context context) {
        return getPrefs(context).getBoolean(OFFER_HAS_FINISH, false);
    }

    public void setOfferFinished(Context context, boolean b) {
        getPrefs(context).edit().putBoolean(OFFER_HAS_FINISH, b).apply();
    }

    public boolean isOfferRewarded(Context context) {
        return getPrefs(context).getBoolean(OFFER_HAS_REWARDED, false);
    }

    public void setOfferRewarded(Context context, boolean b) {
        getPrefs(context).edit().putBoolean(OFFER_HAS_REWARDED, b).apply();
    }

    public boolean isApkInstalled(Context context) {
        return getPrefs(context).getBoolean(APK_HAS_INSTALLED, false);
    }

    public void setApkInstalled(Context context, boolean b) {
        getPrefs(context).edit().putBoolean(APK_HAS_INSTALLED, b).apply();
    }

    public boolean isMyAppMoreStatus(Context context) {
        return getPrefs(context).getBoolean(MY_APP_MORE_STATUS, false);
    }

    public void setMyAppMoreStatus(Context context, boolean b) {
        getPrefs(context).edit().putBoolean(MY_APP_MORE_STATUS, b).apply();
    }

    public boolean isOfferSelfChecked(Context context) {
        return getPrefs(context).getBoolean(OFFER_HAS_SELF_CHECK, false);
    }

    public void setOfferSelfChecked(Context context, boolean b) {
        getPrefs(context).edit().putBoolean(OFFER_HAS_SELF_CHECK, b).apply();
    }

    /**
     * Synchronized so that concurrent first calls open the file only once. The context from the
     * first call is the one used, and contexts passed later are ignored.
     */
    public final synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(LOCAL_PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }
}
