/*
 * Turns a JSON array of ad unit objects into AdUnitInfo values, one per object entry, keeping the
 * array's order.
 */
package com.prirato.sdk.core.e;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An ad unit a scene page may load: its key on the page, the unit id and the ad type
 * (2 and 6 are mixed full-screen ads).
 */
public class AdUnitInfo {
    /** ad key */
    public String key;
    /** unit id */
    public String unitId;
    /** ad type */
    public int type;

    /** [{key, unit_id, type}] */
    public static ArrayList<AdUnitInfo> listFromJson(JSONArray array) {
        ArrayList<AdUnitInfo> list = new ArrayList<>();
        // A null array gives an empty list, never null, so callers can iterate the result
        // directly.
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // Entries that are not objects are skipped; missing fields read as "" for key and unit
            // id and 0 for type.
            if (object == null) {
                continue;
            }
            AdUnitInfo info = new AdUnitInfo();
            info.key = object.optString("key");
            info.unitId = object.optString("unit_id");
            info.type = object.optInt("type");
            list.add(info);
        }
        return list;
    }
}
