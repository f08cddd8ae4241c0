/*
 * Writes each normal event to the debug log, turns its JSON values into a Bundle and logs the
 * event through AnalyticsHelper.
 */
package bs.event;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.Iterator;

import app.config.AnalyticsHelper;
import bs.offerwall5.Logger;

/**
 * Third sink of RangersAppLogHelper: the app's own normal-event log, handed on to Firebase Analytics
 * with the event's values as a Bundle. It must not call back into RangersAppLogHelper, which calls it
 * for every event.
 */
public class EventReporter {

    public static void reportNormalEvent(Context context, String eventName, JSONObject eventValue) {
        Logger.debug("NormalEvent", eventName + (eventValue == null ? "" : " " + eventValue));
        // A null eventValue sends the event with a null Bundle rather than an empty one.
        Bundle param = null;
        if (eventValue != null) {
            param = new Bundle();
            for (Iterator<String> keys = eventValue.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = eventValue.opt(key);
                // Numbers of any type become doubles, so 3 is sent as 3.0. Everything else, nested
                // objects and arrays included, is sent as its string form, and JSONObject.NULL
                // becomes the text "null".
                if (value instanceof Number) {
                    param.putDouble(key, ((Number) value).doubleValue());
                } else {
                    param.putString(key, String.valueOf(value));
                }
            }
        }
        AnalyticsHelper.logEventWithBundle(context, eventName, param);
    }
}
