package com.prirato.sdk.core.e;

import org.json.JSONObject;

/**
 * A scene's info: the fission activity it shows and where its page and data live.
 * Read from the scene config (see {@link #fromJson}).
 */
public class a {
    /** activity id */
    public String a;
    /** period id */
    public String b;
    /** the page's address */
    public String c;
    /** the scene data host */
    public String d;
    /** extra request parameter */
    public String e;

    /**
     * {activity_id, period_id, url, domain, extra}; null for a null config.
     */
    public static a fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        a info = new a();
        info.a = object.optString("activity_id");
        info.b = object.optString("period_id");
        info.c = object.optString("url");
        info.d = object.optString("domain");
        info.e = object.optString("extra");
        return info;
    }
}
