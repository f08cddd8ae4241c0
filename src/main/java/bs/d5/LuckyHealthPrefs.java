/*
 * Gathers locally persisted app state in one private SharedPreferences file: flags, counters,
 * timestamps, amounts and JSON text, each behind a getter and setter on a fixed key. Every
 * accessor goes through getPrefs, which opens the file once and reuses the handle, so all members
 * share one in-memory view of it. Writers use either commit, which blocks until the disk write
 * ends, or apply, which updates memory at once and writes in the background; in both cases a
 * following getter sees the new value. Some pairs build their key from a parameter, which gives
 * one entry per event, tier or scene.
 */
package bs.d5;

import android.content.Context;
import android.content.SharedPreferences;

public class LuckyHealthPrefs {
    /**
     * Shared instance; apart from the cached handle the class keeps no state of its own, so every
     * caller that goes through it reads and writes the same file.
     */
    public static final LuckyHealthPrefs instance = new LuckyHealthPrefs();
    public SharedPreferences prefs;

    /**
     * Opens the file in mode 0 (Context.MODE_PRIVATE) on the first call and caches it;
     * synchronized so racing first calls assign the field once. Once the handle is cached the
     * context argument is never read, so the first Context passed decides which handle is kept.
     */
    public final synchronized SharedPreferences getPrefs(Context context) {
        if (this.prefs == null) {
            this.prefs = context.getSharedPreferences("lucky_health_local_pref", 0);
        }
        return this.prefs;
    }

    public boolean getFinishNewbieWithdraw01(Context context) {
        // Reads false until a setter stores true, so a fresh install counts as not finished; the
        // _10 key below behaves the same way.
        return getPrefs(context).getBoolean("finish_newbie_withdraw_01", false);
    }

    public boolean getFinishNewbieWithdraw10(Context context) {
        return getPrefs(context).getBoolean("finish_newbie_withdraw_10", false);
    }

    public void setFinishNewbieWithdraw01(Context context, boolean finished) {
        // apply updates the in-memory map at once, so an immediate getter sees the new value,
        // while the disk write runs in the background and can be lost if the process dies before
        // it ends.
        getPrefs(context).edit().putBoolean("finish_newbie_withdraw_01", finished).apply();
    }

    public void setFinishNewbieWithdraw10(Context context, boolean finished) {
        getPrefs(context).edit().putBoolean("finish_newbie_withdraw_10", finished).apply();
    }

    public long getNewbieWithdrawTime(Context context) {
        // -1 marks a time that was never stored, which keeps it apart from a stored 0; every long
        // getter in this class uses the same sentinel.
        return getPrefs(context).getLong("newbie_withdraw_time", -1L);
    }

    public void setNewbieWithdrawTime(Context context, long time) {
        getPrefs(context).edit().putLong("newbie_withdraw_time", time).apply();
    }

    public long getNewbieWithdrawEndTime(Context context) {
        return getPrefs(context).getLong("newbie_withdraw_end_time", -1L);
    }

    public void setNewbieWithdrawEndTime(Context context, long time) {
        getPrefs(context).edit().putLong("newbie_withdraw_end_time", time).apply();
    }

    public long getNewerWithdrawStartTime(Context context) {
        return getPrefs(context).getLong("newer_withdraw_start_time", -1L);
    }

    public void setNewerWithdrawStartTime(Context context, long time) {
        getPrefs(context).edit().putLong("newer_withdraw_start_time", time).apply();
    }

    public boolean getNewerWithdrawDialogShown(Context context) {
        return getPrefs(context).getBoolean("newer_withdraw_dialog_shown", false);
    }

    public void setNewerWithdrawDialogShown(Context context, boolean shown) {
        getPrefs(context).edit().putBoolean("newer_withdraw_dialog_shown", shown).apply();
    }

    public String getRewardDrinkStatus(Context context) {
        // Returns the raw stored text, or "" when the key is absent; this class neither parses nor
        // checks it, so turning it back into a status object is up to the caller.
        return getPrefs(context).getString("reward_drink_status", "");
    }

    public void setRewardDrinkStatus(Context context, String json) {
        // commit writes the file synchronously, so the status is on disk once this call returns;
        // its boolean success result is discarded.
        getPrefs(context).edit().putString("reward_drink_status", json).commit();
    }

    public String getRewardStepStatusNew(Context context) {
        return getPrefs(context).getString("reward_step_status_new", "");
    }

    public void setRewardStepStatusNew(Context context, String json) {
        getPrefs(context).edit().putString("reward_step_status_new", json).commit();
    }

    public String getAutoCoinGetStatus(Context context) {
        return getPrefs(context).getString("auto_coin_get_status", "");
    }

    public void setAutoCoinGetStatus(Context context, String json) {
        // Unlike the other status setters this one uses apply, so the disk write happens in the
        // background.
        getPrefs(context).edit().putString("auto_coin_get_status", json).apply();
    }

    public String getRewardHealthStatus(Context context) {
        return getPrefs(context).getString("reward_health_status", "");
    }

    public void setRewardHealthStatus(Context context, String json) {
        getPrefs(context).edit().putString("reward_health_status", json).commit();
    }

    public int getKeyNormalWithdrawTask(Context context) {
        // 0 when no count has been stored.
        return getPrefs(context).getInt("key_normal_withdraw_task", 0);
    }

    public void setKeyNormalWithdrawTask(Context context, int taskCount) {
        getPrefs(context).edit().putInt("key_normal_withdraw_task", taskCount).commit();
    }

    public String getKeyProgressStepStatus(Context context) {
        return getPrefs(context).getString("key_progress_step_status", "");
    }

    public void setKeyProgressStepStatus(Context context, String json) {
        getPrefs(context).edit().putString("key_progress_step_status", json).commit();
    }

    public String getKeyProgressDrinkStatus(Context context) {
        return getPrefs(context).getString("key_progress_drink_status", "");
    }

    public void setKeyProgressDrinkStatus(Context context, String json) {
        getPrefs(context).edit().putString("key_progress_drink_status", json).commit();
    }

    public boolean getKeyShowNewbieGuide(Context context) {
        return getPrefs(context).getBoolean("key_show_newbie_guide", false);
    }

    public void setKeyShowNewbieGuide(Context context, boolean shown) {
        getPrefs(context).edit().putBoolean("key_show_newbie_guide", shown).commit();
    }

    public boolean getApkHasInstalled(Context context) {
        return getPrefs(context).getBoolean("apk_has_installed", false);
    }

    public void setApkHasInstalled(Context context, boolean installed) {
        getPrefs(context).edit().putBoolean("apk_has_installed", installed).apply();
    }

    public void setHasShownGpScore(Context context, boolean shown) {
        getPrefs(context).edit().putBoolean("has_shown_gp_score", shown).apply();
    }

    public boolean getHasShownGpScore(Context context) {
        return getPrefs(context).getBoolean("has_shown_gp_score", false);
    }

    public void setHasWithdrawStatus(Context context, boolean withdrawn) {
        getPrefs(context).edit().putBoolean("has_withdraw_status", withdrawn).apply();
    }

    public boolean getHasWithdrawStatus(Context context) {
        return getPrefs(context).getBoolean("has_withdraw_status", false);
    }

    public void setHasShownWithdrawGuide(Context context, boolean shown) {
        getPrefs(context).edit().putBoolean("has_shown_withdraw_guide", shown).apply();
    }

    public boolean getHasShownWithdrawGuide(Context context) {
        return getPrefs(context).getBoolean("has_shown_withdraw_guide", false);
    }

    public String getWithdrawGuide(Context context) {
        return getPrefs(context).getString("withdraw_guide", "");
    }

    public void setWithdrawGuide(Context context, String guide) {
        getPrefs(context).edit().putString("withdraw_guide", guide).commit();
    }

    public int getApkInstallTimes(Context context) {
        return getPrefs(context).getInt("apk_install_times", 0);
    }

    public void incrementApkInstallTimes(Context context) {
        // Reads then writes: on a fresh file the default 0 is read and 1 is committed, and each
        // later call adds one more, so after three calls the stored count is 3.
        int apkInstallTimes = getApkInstallTimes(context);
        getPrefs(context).edit().putInt("apk_install_times", apkInstallTimes + 1).commit();
    }

    public boolean getShowGoToTaskGuide(Context context) {
        // Defaults to true, unlike most boolean keys here, so the guide counts as due until false
        // is stored.
        return getPrefs(context).getBoolean("show_go_to_task_guide", true);
    }

    public void setShowGoToTaskGuide(Context context, boolean show) {
        getPrefs(context).edit().putBoolean("show_go_to_task_guide", show).apply();
    }

    public boolean getShowGoToTaskGuideStatus(Context context) {
        // A separate key with the same true default, read and written independently of
        // show_go_to_task_guide.
        return getPrefs(context).getBoolean("show_go_to_task_guide_status", true);
    }

    public void setShowGoToTaskGuideStatus(Context context, boolean show) {
        getPrefs(context).edit().putBoolean("show_go_to_task_guide_status", show).apply();
    }

    public boolean isFbReported(Context context, String event) {
        // The event string is formatted into the key, so "signup" maps to has_report_fb_signup and
        // each distinct event gets its own flag; a null event yields has_report_fb_null.
        return getPrefs(context).getBoolean(String.format("has_report_fb_%s", event), false);
    }

    public void setFbReported(Context context, String event) {
        // Only ever stores true: nothing in this class clears the flag, so once set the event
        // reads as reported for as long as the file keeps the key.
        getPrefs(context).edit().putBoolean(String.format("has_report_fb_%s", event), true).apply();
    }

    public boolean isCueReported(Context context, String event) {
        // Same scheme under the has_report_cue_ prefix, so one event string tracked in both sets
        // never shares a key.
        return getPrefs(context).getBoolean(String.format("has_report_cue_%s", event), false);
    }

    public void setCueReported(Context context, String event) {
        getPrefs(context).edit().putBoolean(String.format("has_report_cue_%s", event), true).apply();
    }

    public boolean isTicketReported(Context context, int tier) {
        // The tier is boxed for %s and rendered with Integer.toString, so tier 3 gives
        // has_report_ticket_3 and tier -1 gives has_report_ticket_-1.
        return getPrefs(context).getBoolean(String.format("has_report_ticket_%s", Integer.valueOf(tier)), false);
    }

    public void setTicketReported(Context context, int tier) {
        getPrefs(context).edit().putBoolean(String.format("has_report_ticket_%s", Integer.valueOf(tier)), true).apply();
    }

    public boolean isCoinReported(Context context, int tier) {
        // Same tier-keyed scheme under has_report_coin_, so coin tier 3 and ticket tier 3 are
        // separate flags; like the other set methods, the setter below only stores true.
        return getPrefs(context).getBoolean(String.format("has_report_coin_%s", Integer.valueOf(tier)), false);
    }

    public void setCoinReported(Context context, int tier) {
        getPrefs(context).edit().putBoolean(String.format("has_report_coin_%s", Integer.valueOf(tier)), true).apply();
    }

    public void setAfInviteId(Context context, String inviteId) {
        // Saved with commit while the other af_ setters below use apply, so this value is on disk
        // when the call returns.
        getPrefs(context).edit().putString("af_invite_id", inviteId).commit();
    }

    public String getAfInviteId(Context context) {
        // Returns "" when no invite id has been stored.
        return getPrefs(context).getString("af_invite_id", "");
    }

    public void setAfMediaSource(Context context, String mediaSource) {
        getPrefs(context).edit().putString("af_media_source", mediaSource).apply();
    }

    public String getAfMediaSource(Context context) {
        return getPrefs(context).getString("af_media_source", "");
    }

    public void setAfUtmContent(Context context, String utmContent) {
        getPrefs(context).edit().putString("af_utm_content", utmContent).apply();
    }

    public void setAfStatus(Context context, String status) {
        getPrefs(context).edit().putString("af_status", status).apply();
    }

    public String getAfStatus(Context context) {
        return getPrefs(context).getString("af_status", "");
    }

    public void setInstallReferSource(Context context, String source) {
        getPrefs(context).edit().putString("install_refer_source", source).apply();
    }

    public String getLocalLastAdClick(Context context) {
        return getPrefs(context).getString("local_last_ad_click", "");
    }

    public void setLocalLastAdClick(Context context, String lastAdClick) {
        getPrefs(context).edit().putString("local_last_ad_click", lastAdClick).apply();
    }

    public double getLocalRevenueTotal(Context context) {
        // Stored as a float and widened to double on read, so only float precision survives:
        // saving 0.1 reads back as 0.10000000149011612.
        return getPrefs(context).getFloat("local_revenue_total", 0.0f);
    }

    public void setLocalRevenueTotal(Context context, double total) {
        // The cast narrows the double before storing; a total beyond Float.MAX_VALUE becomes
        // Infinity and is stored as such.
        getPrefs(context).edit().putFloat("local_revenue_total", (float) total).apply();
    }

    public int getTicketAmountLastTime(Context context) {
        return getPrefs(context).getInt("ticket_amount_last_time", 0);
    }

    public void setTicketAmountLastTime(Context context, int ticketAmount) {
        getPrefs(context).edit().putInt("ticket_amount_last_time", ticketAmount).commit();
    }

    public String getNormalWithdrawStatus(Context context) {
        return getPrefs(context).getString("normal_withdraw_status", "");
    }

    public void setNormalWithdrawStatus(Context context, String json) {
        getPrefs(context).edit().putString("normal_withdraw_status", json).commit();
    }

    public String getWithdrawAccountLocalList(Context context) {
        // Returns the stored text or "" when absent; the account list is kept as a single string
        // under one key.
        return getPrefs(context).getString("withdraw_account_local_list", "");
    }

    public void setWithdrawAccountLocalList(Context context, String account) {
        getPrefs(context).edit().putString("withdraw_account_local_list", account).commit();
    }

    public String getOfferWallBrowserStatus(Context context) {
        return getPrefs(context).getString("offer_wall_browser_status", "");
    }

    public void setOfferWallBrowserStatus(Context context, String json) {
        getPrefs(context).edit().putString("offer_wall_browser_status", json).commit();
    }

    public String getOfferWallWatchDog(Context context) {
        return getPrefs(context).getString("offer_wall_watch_dog", "");
    }

    public void setOfferWallWatchDog(Context context, String json) {
        getPrefs(context).edit().putString("offer_wall_watch_dog", json).commit();
    }

    public String getUserInfo(Context context) {
        return getPrefs(context).getString("user_info", "");
    }

    public void setUserInfo(Context context, String json) {
        // Saved with apply, so later reads in this process see the new JSON at once while the disk
        // write runs in the background.
        getPrefs(context).edit().putString("user_info", json).apply();
    }

    public long getUserCreateTime(Context context) {
        return getPrefs(context).getLong("user_create_time", -1L);
    }

    public void setUserCreateTime(Context context, long time) {
        getPrefs(context).edit().putLong("user_create_time", time).apply();
    }

    public String getMetaLocalUserId(Context context) {
        return getPrefs(context).getString("meta_local_user_id", "");
    }

    public void setMetaLocalUserId(Context context, String userId) {
        // commit writes the id to disk before the call returns.
        getPrefs(context).edit().putString("meta_local_user_id", userId).commit();
    }

    public float getCurrentMetaUserValue(Context context) {
        // 0.0f when nothing has been stored.
        return getPrefs(context).getFloat("current_meta_user_value", 0.0f);
    }

    public void setCurrentMetaUserValue(Context context, float userValue) {
        getPrefs(context).edit().putFloat("current_meta_user_value", userValue).commit();
    }

    public boolean getWithdrawalNewerStatus(Context context) {
        return getPrefs(context).getBoolean("withdrawal_newer_status", false);
    }

    public void setWithdrawalNewerStatus(Context context, boolean shown) {
        getPrefs(context).edit().putBoolean("withdrawal_newer_status", shown).commit();
    }

    public boolean getFirstWithdrawReward(Context context) {
        return getPrefs(context).getBoolean("first_withdraw_reward", false);
    }

    public void setFirstWithdrawReward(Context context, boolean rewarded) {
        getPrefs(context).edit().putBoolean("first_withdraw_reward", rewarded).commit();
    }

    public void setKeyNewerWithdraw2Status(Context context, boolean withdrawn) {
        getPrefs(context).edit().putBoolean("key_newer_withdraw2_status", withdrawn).commit();
    }

    public String getUserPhysicalDetail(Context context) {
        return getPrefs(context).getString("user_physical_detail", "");
    }

    public void setUserPhysicalDetail(Context context, String json) {
        getPrefs(context).edit().putString("user_physical_detail", json).apply();
    }

    public boolean getUseUnitCmKg(Context context) {
        // Defaults to true, so a fresh install reads as using cm and kg until false is stored.
        return getPrefs(context).getBoolean("use_unit_cm_kg", true);
    }

    public void setUseUnitCmKg(Context context, boolean useCmKg) {
        getPrefs(context).edit().putBoolean("use_unit_cm_kg", useCmKg).apply();
    }

    public int getDrinkGoal(Context context) {
        // Returns 2000 when the drink_goal key has never been written.
        return getPrefs(context).getInt("drink_goal", 2000);
    }

    public int getDrinkCupMaxCap(Context context) {
        // Returns 400 until setDrinkCupMaxCap stores a size; the setter stores any int exactly as
        // given, with no range check.
        return getPrefs(context).getInt("drink_cup_max_cap", 400);
    }

    public void setDrinkCupMaxCap(Context context, int cupSize) {
        getPrefs(context).edit().putInt("drink_cup_max_cap", cupSize).apply();
    }

    public long getHomePageInvokeToday(Context context) {
        // -1 when nothing has been stored yet; the long is returned as stored, and no comparison
        // with the current day happens here.
        return getPrefs(context).getLong("home_page_invoke_today", -1L);
    }

    public void setHomePageInvokeToday(Context context, long time) {
        getPrefs(context).edit().putLong("home_page_invoke_today", time).apply();
    }

    public boolean getLocalDrinkTimesReport(Context context) {
        return getPrefs(context).getBoolean("local_drink_times_report", false);
    }

    public void setLocalDrinkTimesReport(Context context, boolean reported) {
        getPrefs(context).edit().putBoolean("local_drink_times_report", reported).apply();
    }

    public String getDrinkUpdate(Context context) {
        return getPrefs(context).getString("drink_update", "");
    }

    public void setDrinkUpdate(Context context, String json) {
        getPrefs(context).edit().putString("drink_update", json).apply();
    }

    public String getStepUpdate(Context context) {
        return getPrefs(context).getString("step_update", "");
    }

    public void setStepUpdate(Context context, String json) {
        getPrefs(context).edit().putString("step_update", json).apply();
    }

    public int getLastStepUpdate(Context context) {
        // 0 until a step count is stored with setLastStepUpdate.
        return getPrefs(context).getInt("last_step_update", 0);
    }

    public void setLastStepUpdate(Context context, int steps) {
        getPrefs(context).edit().putInt("last_step_update", steps).apply();
    }

    public int getHealthValue(Context context) {
        return getPrefs(context).getInt("health_value", 0);
    }

    public void setHealthValue(Context context, int healthValue) {
        getPrefs(context).edit().putInt("health_value", healthValue).apply();
    }

    public boolean getKeyShowCoinGuide(Context context) {
        // The coin, health, drink and step guide flags each have their own key, default to false,
        // and are written with commit.
        return getPrefs(context).getBoolean("key_show_coin_guide", false);
    }

    public void setKeyShowCoinGuide(Context context, boolean shown) {
        getPrefs(context).edit().putBoolean("key_show_coin_guide", shown).commit();
    }

    public boolean getKeyShowHealthGuide(Context context) {
        return getPrefs(context).getBoolean("key_show_health_guide", false);
    }

    public void setKeyShowHealthGuide(Context context, boolean shown) {
        getPrefs(context).edit().putBoolean("key_show_health_guide", shown).commit();
    }

    public boolean getKeyShowDrinkGuide(Context context) {
        return getPrefs(context).getBoolean("key_show_drink_guide", false);
    }

    public void setKeyShowDrinkGuide(Context context, boolean shown) {
        getPrefs(context).edit().putBoolean("key_show_drink_guide", shown).commit();
    }

    public boolean getKeyShowStepGuide(Context context) {
        return getPrefs(context).getBoolean("key_show_step_guide", false);
    }

    public void setKeyShowStepGuide(Context context, boolean shown) {
        getPrefs(context).edit().putBoolean("key_show_step_guide", shown).commit();
    }

    public boolean getReportApkInstallStatus(Context context) {
        return getPrefs(context).getBoolean("report_apk_install_status", false);
    }

    public void setReportApkInstallStatus(Context context, boolean reported) {
        getPrefs(context).edit().putBoolean("report_apk_install_status", reported).apply();
    }

    /** The Gson JSON of a scene notification's HabitLocalInfo, one key per scene; "" if none. */
    public String getSceneHabit(Context context, String scene) {
        // The key is plain concatenation, so scene "water" uses scene_habit_water and a null scene
        // uses scene_habit_null; each scene's entry is independent of the others.
        return getPrefs(context).getString("scene_habit_" + scene, "");
    }

    public void setSceneHabit(Context context, String scene, String json) {
        // Overwrites any earlier JSON for the same scene; it is saved with apply, so the disk
        // write happens in the background.
        getPrefs(context).edit().putString("scene_habit_" + scene, json).apply();
    }

    public boolean isQualifiedSource(Context context) {
        // false when this key has never been written to the file.
        return getPrefs(context).getBoolean("qualified_source", false);
    }

    public boolean isRestricted(Context context) {
        // Same default: false when the restricted key is absent.
        return getPrefs(context).getBoolean("restricted", false);
    }
}
