/*
 * Reads a scene's config object into plain string fields.
 */
package com.prirato.sdk.core.e;

import org.json.JSONObject;

/**
 * A scene's info: the fission activity it shows and where its page and data live.
 * Read from the scene config (see {@link #fromJson}).
 */
public class SceneInfo {
    /** activity id */
    public String activityId;
    /** period id */
    public String periodId;
    /** the page's address */
    public String url;
    /** the scene data host */
    public String domain;
    /** extra request parameter */
    public String extra;

    /**
     * {activity_id, period_id, url, domain, extra}; null for a null config.
     */
    public static SceneInfo fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        SceneInfo info = new SceneInfo();
        // optString gives "" for a missing key, so every field of a returned info is non-null. A
        // config of {url: "p"} gives url "p" and "" for the other four fields.
        info.activityId = object.optString("activity_id");
        info.periodId = object.optString("period_id");
        info.url = object.optString("url");
        info.domain = object.optString("domain");
        info.extra = object.optString("extra");
        return info;
    }
}
