/*
 * Converts bridge messages between page JSON and Java fields. parse fills every field it finds,
 * and toString writes back only the fields that are set, so one class serves requests, replies and
 * events alike.
 */
package app.bridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message of the web bridge, in both directions. A page message is
 * {type, action, callbackId, params}; a reply ("call" or the request's type) carries the request's
 * callbackId and data; an event carries eventId and data. toString() is the JSON handed to the page.
 */
public class JsMessage {

    public String type;
    public int action;
    public String callbackId;
    public JSONObject params;
    public int eventId;
    public JSONObject data;

    public JsMessage(String type) {
        this.type = type;
    }

    /** Parses a page message; a missing field keeps its default. */
    public static JsMessage parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        // optString without a fallback gives an empty type, never null, when the page sends none.
        JsMessage message = new JsMessage(object.optString("type"));
        message.action = object.optInt("action");
        // Passing null as the fallback keeps callbackId null when it is absent, so toString's
        // putOpt leaves the key out instead of writing an empty string.
        message.callbackId = object.optString("callbackId", null);
        message.params = object.optJSONObject("params");
        message.eventId = object.optInt("eventId");
        message.data = object.optJSONObject("data");
        return message;
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            // Zero means unset for both action and eventId, so a message with action 0 goes out
            // without that key. A reply of type "call" with callbackId "7" and some data becomes
            // an object holding only type, callbackId and data.
            if (action != 0) {
                object.put("action", action);
            }
            object.putOpt("callbackId", callbackId);
            object.putOpt("params", params);
            if (eventId != 0) {
                object.put("eventId", eventId);
            }
            object.putOpt("data", data);
        } catch (JSONException ignored) {
            // keys are never null
        }
        return object.toString();
    }
}
