/*
 * Every record lives in one private preferences file reached through the application context, so
 * any context works. A key that was never written reads as "" for strings and 0 for longs, and
 * callers treat that as no record or never. Writes use apply, so they return at once and reach
 * disk later, while a read right after sees the new value in memory. Each record has a fixed key,
 * and habit cards share a prefix with the task id appended.
 */
package bs.d5;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local records of the habit cards, offer-wall card and use-time offers, kept in one
 * SharedPreferences file. The drink card, the video bubble and the walk bubble each keep their
 * own record.
 */
public class ActivityUtils {

    /**
     * Shared instance, needed only for the non-static start method; every other member is static.
     */
    public static final ActivityTimer activityTimer = new ActivityTimer();

    public static class ActivityTimer {
        private static final String PREFS_NAME = "lucky_health_activity_timer";

        public static SharedPreferences prefs(Context context) {
            // Going through the application context means every caller opens the same file and no
            // activity is held.
            return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        public static String getString(Context context, String key) {
            return prefs(context).getString(key, "");
        }

        public static void putString(Context context, String key, String value) {
            prefs(context).edit().putString(key, value).apply();
        }

        public static long getLong(Context context, String key) {
            return prefs(context).getLong(key, 0L);
        }

        public static void putLong(Context context, String key, long value) {
            prefs(context).edit().putLong(key, value).apply();
        }

        /** A habit card's record, by task id. */
        public static String loadInfo(Context context, String taskId) {
            // Example: task id 7 reads the key habit_task_7; a null task id reads habit_task_null.
            return getString(context, "habit_task_" + taskId);
        }

        public static void saveInfo(Context context, String taskId, String json) {
            putString(context, "habit_task_" + taskId, json);
        }

        /**
         * One reward time shared by all habit cards, not one per task.
         */
        public static void saveRewardTime(Context context, long time) {
            putLong(context, "habit_task_reward_time", time);
        }

        /** When a habit card was last punched in; 0 if never. */
        public static long getRewardTime(Context context) {
            return getLong(context, "habit_task_reward_time");
        }

        /** The video bubble's record. */
        public static String getHabitInfo(Context context) {
            return getString(context, "habit_video_info");
        }

        public static void saveHabitInfo(Context context, String json) {
            putString(context, "habit_video_info", json);
        }

        /** The drink card's record. */
        public static String getDrinkInfo(Context context) {
            return getString(context, "habit_drink_info");
        }

        public static void setDrinkInfo(Context context, String json) {
            putString(context, "habit_drink_info", json);
        }

        public static void setLastRewardTime(Context context, long time) {
            putLong(context, "habit_drink_reward_time", time);
        }

        /** The walk bubble's record. */
        public static String getStepInfo(Context context) {
            return getString(context, "habit_step_info");
        }

        public static void saveStepInfo(Context context, String json) {
            putString(context, "habit_step_info", json);
        }

        public static void saveStepRewardTime(Context context, long time) {
            putLong(context, "habit_step_reward_time", time);
        }

        /** Use-time offers' record, written by the offer-wall view model and read by the habit list. */
        public static String getUseTimeJson(Context context) {
            return getString(context, "use_time_info");
        }

        public static void saveUseTimeJson(Context context, String json) {
            putString(context, "use_time_info", json);
        }

        /**
         * 0 until an offer click is recorded.
         */
        public static long getOfferClickTime(Context context) {
            return getLong(context, "offer_click_time");
        }

        public static void setOfferClickTime(Context context, long time) {
            putLong(context, "offer_click_time", time);
        }

        /**
         * 0 means no installed report time stored yet.
         */
        public static long getDailyInstalledReportTime(Context context) {
            return getLong(context, "daily_installed_report_time");
        }

        public static void setDailyInstalledReportTime(Context context, long time) {
            putLong(context, "daily_installed_report_time", time);
        }

        /**
         * 0 means no install-ready report time stored yet.
         */
        public static long getDailyInstallReadyReportTime(Context context) {
            return getLong(context, "daily_install_ready_report_time");
        }

        public static void setDailyInstallReadyReportTime(Context context, long time) {
            putLong(context, "daily_install_ready_report_time", time);
        }

        /**
         * Stores the ticket amount seen when the app goes to the background; HomeActivity
         * compares LuckyHealthPrefs' ticket amount with the server's on return.
         */
        public void start(Activity activity, int ticketAmount) {
            // Writes to LuckyHealthPrefs, not to this class's preferences file.
            LuckyHealthPrefs.instance.setTicketAmountLastTime(activity, ticketAmount);
        }
    }
}
