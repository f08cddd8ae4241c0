/*
 * Joins the event id, name, JSON text and params map into one debug log line, for example id 1103
 * with name ox_sdk_entrance_imp.
 */
package com.prirato.base.event;

import java.util.HashMap;

import bs.offerwall5.Logger;

/**
 * The SDK's internal statistics: each event is written to the log (no statistics service here).
 */
public class IntStat {
    public static void reportEvent(int id, String name, String json, HashMap<String, Object> params) {
        Logger.debug("IntStat", id + " " + name + " " + json + " " + params);
    }
}
