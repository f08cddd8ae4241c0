package bs.event;

import android.content.Context;

import org.json.JSONObject;

import bs.offerwall5.Logger;

/**
 * Third sink of RangersAppLogHelper: the app's own normal-event log. It must not call back into
 * RangersAppLogHelper, which calls it for every event.
 */
public class EventReporter {

    public static void reportNormalEvent(Context context, String eventName, JSONObject eventValue) {
        Logger.debug("NormalEvent", eventName + (eventValue == null ? "" : " " + eventValue));
    }
}
