package app.tracking;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import bs.offerwall5.Logger;

/**
 * Second analytics sink of RangersAppLogHelper: tracks events with the super properties merged in,
 * and keeps user properties and the login id. No analytics server is reached; events go to the log.
 */
public class AnalyticsTracker {

    private static final String TAG = "AnalyticsTracker";

    public static final JSONObject superProperties = new JSONObject();
    public static final JSONObject userProperties = new JSONObject();
    public static String loginId;
    public static boolean initialized;

    public static void init(Context context) {
        initialized = true;
        Logger.debug(TAG, "init");
    }

    public static void track(Context context, String eventName) {
        trackWithProperties(context, eventName, null);
    }

    public static synchronized void trackWithProperties(Context context, String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        merge(event, superProperties, false);
        merge(event, properties, false);
        Logger.debug(TAG, "track " + eventName + " " + event + (loginId == null ? "" : ", login: " + loginId));
    }

    public static synchronized void setSuperProperties(JSONObject properties) {
        merge(superProperties, properties, false);
    }

    public static synchronized void userSet(JSONObject properties) {
        merge(userProperties, properties, false);
    }

    public static synchronized void userSetOnce(JSONObject properties) {
        merge(userProperties, properties, true);
    }

    public static synchronized void login(String id) {
        loginId = id;
    }

    private static void merge(JSONObject target, JSONObject source, boolean once) {
        if (source == null) {
            return;
        }
        for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (once && target.has(key)) {
                continue;
            }
            try {
                target.put(key, source.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
