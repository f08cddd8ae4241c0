/*
 * Forwards named int statistics to the Rangers app log once start has stored the application
 * context. Events sent before start are logged as errors and dropped, not queued.
 */
package bs.stats;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import bs.offerwall5.Logger;

import com.lannera.step.water.reminder.money.sweat.event.rangersapplog.RangersAppLogHelper;

/**
 * Sends app statistics events (a name and an int value) to the analytics events once it has
 * been started with the app context.
 */
public class StatsReporter {

    public static Context appContext;

    public static void start(Context context) {
        // The application context is kept, so holding it statically does not keep an Activity
        // alive.
        appContext = context.getApplicationContext();
        Logger.debug("StatsReporter", "start");
    }

    public static void reportEvent(String eventName, int value) {
        if (appContext == null) {
            Logger.error("StatsReporter", "not started, drop " + eventName);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The number always travels under the single key "value".
        map.put("value", value);
        RangersAppLogHelper.reportEvent(appContext, eventName, map);
    }
}
