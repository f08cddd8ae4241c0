/*
 * Keeps the offer-wall SDK's local data in one private SharedPreferences file through static
 * methods. Strings and longs are stored directly, while lists and objects go through one shared
 * Gson instance as JSON. The report-mark methods share getIds and addId, which read, change and
 * rewrite a JSON list of advertiser ids under one key each. All writes use apply, so they reach
 * disk asynchronously.
 */
package bs.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.duration.DurationOffer;
import app.user.RegisterUserResult;

/**
 * The offer-wall SDK's own store (one private SharedPreferences file): the advertising id, the
 * registered user's response, the partner user id, per-advertiser report marks and the usage-time
 * offers being tracked. Lists and objects are kept as Gson JSON.
 */
public final class GaidStorage {

    /** The same store for callers that go through an instance. */
    public static final GaidStorage instance = new GaidStorage();

    private static final String PREFS = "meta_sdk_storage";
    private static final Gson GSON = new Gson();

    private GaidStorage() {
    }

    private static SharedPreferences prefs(Context context) {
        // Going through the application context makes every caller's context resolve to the same
        // file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveGaid(Context context, String gaid) {
        prefs(context).edit().putString("gaid", gaid).apply();
    }

    public static String loadGaid(Context context) {
        // "" means no id has been saved yet.
        return prefs(context).getString("gaid", "");
    }

    public static void saveUserResponse(Context context, RegisterUserResult response) {
        prefs(context).edit().putString("user_response", GSON.toJson(response)).apply();
    }

    /** The JSON that saveUserResponse stored, or "" if none. */
    public static String getCachedUserResponse(Context context) {
        return prefs(context).getString("user_response", "");
    }

    public static void savePartnerUserId(Context context, String partnerUserId) {
        prefs(context).edit().putString("partner_user_id", partnerUserId).apply();
    }

    /** When the advertiser's app usage was last reported; 0 if never. */
    public static long getLastUsageReportTime(Context context, long advertiserId) {
        // One key per advertiser, such as "usage_report_time_42" for advertiser 42.
        return prefs(context).getLong("usage_report_time_" + advertiserId, 0L);
    }

    public static void setLastUsageReportTime(Context context, long advertiserId, long time) {
        prefs(context).edit().putLong("usage_report_time_" + advertiserId, time).apply();
    }

    public static List<Long> getFirstOpenReportedIds(Context context) {
        return getIds(context, "first_open_reported_ids");
    }

    public static void addFirstOpenReportedId(Context context, long advertiserId) {
        addId(context, "first_open_reported_ids", advertiserId);
    }

    public static List<Long> getUninstallReportedIds(Context context) {
        return getIds(context, "uninstall_reported_ids");
    }

    public static void addUninstallReportedId(Context context, long advertiserId) {
        addId(context, "uninstall_reported_ids", advertiserId);
    }

    /** The cached offers, or null if none were saved. */
    public static List<DurationOffer> getDurationOffers(Context context) {
        // A missing key gives null here, unlike the id lists, which give an empty list, so callers
        // can tell "never saved" from "saved empty".
        String json = prefs(context).getString("duration_offers", null);
        if (json == null) {
            return null;
        }
        return GSON.fromJson(json, new TypeToken<List<DurationOffer>>() { }.getType());
    }

    public static void saveDurationOffers(Context context, List<DurationOffer> offers) {
        prefs(context).edit().putString("duration_offers", GSON.toJson(offers)).apply();
    }

    private static List<Long> getIds(Context context, String key) {
        // A missing key gives a new, changeable empty list, so addId can add to it directly.
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<Long> ids = GSON.fromJson(json, new TypeToken<List<Long>>() { }.getType());
        // Gson turns the stored text "null" into null, which is also mapped to an empty list.
        return ids == null ? new ArrayList<Long>() : ids;
    }

    /**
     * Synchronized so two concurrent adds cannot both read the old list and drop one id. A
     * repeated id writes nothing, so each advertiser is marked once.
     */
    private static synchronized void addId(Context context, String key, long id) {
        List<Long> ids = getIds(context, key);
        if (!ids.contains(id)) {
            ids.add(id);
            prefs(context).edit().putString(key, GSON.toJson(ids)).apply();
        }
    }
}
