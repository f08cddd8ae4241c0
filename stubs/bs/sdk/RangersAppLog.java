// Stand-in for the ByteDance DataRangers AppLog SDK (com.bytedance.applog.AppLog), which no registry serves.
// It sends nothing: it keeps the config it is started with, the profile values and every event it is
// given, in order; the events can be read back.
package bs.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RangersAppLog {

    /** One event as the SDK received it. */
    public static final class Event {
        public final String name;
        public final JSONObject params;

        Event(String name, JSONObject params) {
            this.name = name;
            this.params = params;
        }
    }

    private static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    private static final Map<String, Object> profile = Collections.synchronizedMap(new HashMap<String, Object>());
    private static final List<IdLoadListener> idListeners = new ArrayList<>();
    private static AppLogConfig config;
    private static boolean logEnabled;
    private static String userUniqueId;

    public static String getVersion() {
        return "6.14.2-standin";
    }

    /**
     * Only stores the config; the real SDK starts collecting and uploading here.
     */
    public static synchronized void init(Context context, AppLogConfig appLogConfig) {
        config = appLogConfig;
    }

    public static AppLogConfig getConfig() {
        return config;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * Listeners are stored but never called, so no id, session or A/B callback ever arrives.
     */
    public static synchronized void addIdListener(IdLoadListener listener) {
        idListeners.add(listener);
    }

    public static void onEvent(String name) {
        onEventWithParams(name, null);
    }

    /**
     * Keeps the event in memory rather than uploading it; with logging on it only echoes it to the
     * log listener.
     */
    public static void onEventWithParams(String name, JSONObject params) {
        events.add(new Event(name, params));
        if (logEnabled && config != null && config.getLogListener() != null) {
            config.getLogListener().onLog("event: " + name + " " + params, null);
        }
    }

    public static void setProfileValue(String key, Object value) {
        profile.put(key, value);
    }

    public static void setProfileValue(String key, int value) {
        profile.put(key, value);
    }

    public static void setProfileValue(String key, long value) {
        profile.put(key, value);
    }

    public static void setProfileValue(String key, String value) {
        profile.put(key, value);
    }

    public static void profileSet(JSONObject values) {
        putAll(values, false);
    }

    public static void profileSetOnce(JSONObject values) {
        putAll(values, true);
    }

    private static void putAll(JSONObject values, boolean once) {
        if (values == null) {
            return;
        }
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!once || !profile.containsKey(key)) {
                profile.put(key, values.opt(key));
            }
        }
    }

    public static void setUserUniqueId(String id) {
        userUniqueId = id;
    }

    /** The events received so far, oldest first. */
    public static List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
