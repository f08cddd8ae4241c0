// Stand-in for an outside analytics SDK (track, super and user properties, login), which no registry
// serves: the second analytics sink of RangersAppLogHelper. It sends nothing: it merges the super properties
// into each tracked event and keeps the events, user properties and login id it is given.
package app.tracking;

import android.content.Context;
import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import bs.offerwall5.Logger;

public class AnalyticsTracker {

    private static final String TAG = "AnalyticsTracker";

    public static final JSONObject superProperties = new JSONObject();
    public static final JSONObject userProperties = new JSONObject();
    /** The tracked events, oldest first: name and properties. */
    public static final List<Pair<String, JSONObject>> events = new ArrayList<>();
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
        events.add(new Pair<>(eventName, event));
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
