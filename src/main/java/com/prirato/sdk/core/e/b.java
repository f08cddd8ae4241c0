package com.prirato.sdk.core.e;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * An ad unit a scene page may load: its key on the page, the unit id and the ad type
 * (2 and 6 are mixed full-screen ads).
 */
public class b {
    /** ad key */
    public String a;
    /** unit id */
    public String b;
    /** ad type */
    public int c;

    /** [{key, unit_id, type}] */
    public static ArrayList<b> listFromJson(JSONArray array) {
        ArrayList<b> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object == null) {
                continue;
            }
            b info = new b();
            info.a = object.optString("key");
            info.b = object.optString("unit_id");
            info.c = object.optInt("type");
            list.add(info);
        }
        return list;
    }
}
