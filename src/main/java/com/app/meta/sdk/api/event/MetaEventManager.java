/*
 * Static overloads that all end in the five-argument sendEvent, which passes the event name, first
 * value, JSON params and offer wall id to the EventSender singleton. Shorter forms fill the
 * missing arguments with null.
 */
package com.app.meta.sdk.api.event;

import android.content.Context;

import bs.event.EventSender;

import org.json.JSONObject;

/**
 * Meta Event Manager
 */
public class MetaEventManager {

    public static void sendEvent(Context context, String event) {
        // The null literal resolves to the String overload, because an int parameter cannot take
        // null.
        sendEvent(context, event, null);
    }

    public static void sendEvent(Context context, String event, int first) {
        // Int first values become strings through String.valueOf, so 3 is sent as "3".
        sendEvent(context, event, String.valueOf(first), null);
    }

    public static void sendEvent(Context context, String event, String first) {
        sendEvent(context, event, first, null);
    }

    public static void sendEvent(Context context, String event, int first, JSONObject params) {
        sendEvent(context, event, String.valueOf(first), params, null);
    }

    public static void sendEvent(Context context, String event, String first, JSONObject params) {
        sendEvent(context, event, first, params, null);
    }

    public static void sendEvent(Context context,
                                 String event,
                                 String first,
                                 JSONObject params,
                                 String offer_wall_id) {
        EventSender.getInstance().sendEvent(context, event, first, params, offer_wall_id);
    }
}
