/*
 * Persists the invite feature's flags, the dialog show time and a reward history string in one
 * private SharedPreferences file, reached through the shared instance. Every accessor goes through
 * getPrefs, which opens the file once and reuses it, so any Context can be passed after the first
 * call. Reads fall back to false, -1 or an empty string when a key was never written.
 */
package app.invite;

import android.content.Context;
import android.content.SharedPreferences;

public class InvitePrefs {

    private static final String PREF_NAME = "lucky_health_invite_pref";
    private static final String INVITE_HAS_SHOWN = "invite_has_shown";
    private static final String STUDENT_BIND_STATUS = "student_bind_status";
    private static final String INVITE_DIALOG_SHOW_TIMESTAMP = "invite_dialog_show_ts";
    private static final String INVITE_EVENT_REPORT_STATUS = "invite_event_report_status";
    private static final String REWARD_HISTORY = "reward_history";
    public static final InvitePrefs instance = new InvitePrefs();
    public SharedPreferences prefs;

    /**
     * Synchronized so concurrent first calls open the file only once; only the first call's
     * Context is used.
     */
    public final synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public boolean isInviteEventReported(Context context) {
        return getPrefs(context).getBoolean(INVITE_EVENT_REPORT_STATUS, false);
    }

    public void setInviteEventReported(Context context, boolean report) {
        getPrefs(context).edit().putBoolean(INVITE_EVENT_REPORT_STATUS, report).apply();
    }

    public long getInviteDialogShowTime(Context context) {
        // -1 means the dialog's show time has never been stored.
        return getPrefs(context).getLong(INVITE_DIALOG_SHOW_TIMESTAMP, -1);
    }

    public void setInviteDialogShowTime(Context context, long time) {
        getPrefs(context).edit().putLong(INVITE_DIALOG_SHOW_TIMESTAMP, time).apply();
    }

    public boolean isStudentBound(Context context) {
        return getPrefs(context).getBoolean(STUDENT_BIND_STATUS, false);
    }

    public void setStudentBound(Context context, boolean bound) {
        getPrefs(context).edit().putBoolean(STUDENT_BIND_STATUS, bound).apply();
    }

    public boolean hasInviteShown(Context context) {
        return getPrefs(context).getBoolean(INVITE_HAS_SHOWN, false);
    }

    public void setInviteShown(Context context, boolean shown) {
        // commit writes synchronously, unlike the apply calls in the other setters, which return
        // before the write reaches disk.
        getPrefs(context).edit().putBoolean(INVITE_HAS_SHOWN, shown).commit();
    }

    public String getRewardHistory(Context context) {
        return getPrefs(context).getString(REWARD_HISTORY, "");
    }

    public void setRewardHistory(Context context, String history) {
        getPrefs(context).edit().putString(REWARD_HISTORY, history).apply();
    }
}
