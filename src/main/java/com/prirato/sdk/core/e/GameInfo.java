package com.prirato.sdk.core.e;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The loaded data of a fission scene: activity info (a), gift info (b), sign-in info (c) and the
 * user's gifts (d), each with its loaded flag (k, l, m, n); o is set once the scene's info is
 * known and p once its ad units are.
 */
public class GameInfo {
    public JSONObject a;
    public JSONObject b;
    public JSONObject c;
    public JSONObject d;
    public boolean k;
    public boolean l;
    public boolean m;
    public boolean n;
    public boolean o;
    public boolean p;

    /** The game info handed to the page. */
    public JSONObject b() {
        JSONObject info = new JSONObject();
        try {
            info.putOpt("activityInfo", a);
            info.putOpt("giftInfo", b);
            info.putOpt("signInfo", c);
            info.putOpt("userGifts", d);
        } catch (JSONException ignored) {
            // keys are never null
        }
        return info;
    }
}
