/*
 * Holds a scene's loaded JSON parts with flags that are set elsewhere, and builds the JSON given
 * to the page from the parts alone.
 */
package com.prirato.sdk.core.e;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The loaded data of a fission scene: activity info, gift info, sign-in info and the user's gifts,
 * each with its loaded flag; sceneInfoKnown is set once the scene's info is known and adUnitsKnown
 * once its ad units are.
 */
public class GameInfo {
    public JSONObject activityInfo;
    public JSONObject giftInfo;
    public JSONObject signInfo;
    public JSONObject userGifts;
    /**
     * The flags are independent of the objects: a flag can be true while its object is null, and
     * toJson never reads them.
     */
    public boolean activityInfoLoaded;
    public boolean giftInfoLoaded;
    public boolean signInfoLoaded;
    public boolean userGiftsLoaded;
    public boolean sceneInfoKnown;
    public boolean adUnitsKnown;

    /** The game info handed to the page. */
    public JSONObject toJson() {
        JSONObject info = new JSONObject();
        try {
            // putOpt leaves out null parts, so an unloaded part is absent from the page's JSON
            // rather than present as null.
            info.putOpt("activityInfo", activityInfo);
            info.putOpt("giftInfo", giftInfo);
            info.putOpt("signInfo", signInfo);
            info.putOpt("userGifts", userGifts);
        } catch (JSONException ignored) {
            // keys are never null
        }
        return info;
    }
}
