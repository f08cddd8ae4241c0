/*
 * Thin front over AdLoader, keyed only by unit id. The activity, context, type and params
 * arguments are accepted but never read.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import app.common.AdLoader;

import org.json.JSONObject;

/**
 * Plays the ads a scene page loaded through AdLoader.
 */
public class AdController {

    private static final AdController INSTANCE = new AdController();

    public static AdController getInstance() {
        return INSTANCE;
    }

    /** 1 when the unit's ad was ready and is shown, 0 otherwise. */
    public int playAd(Activity activity, String unitId, int type, JSONObject params) {
        return AdLoader.getInstance().play(unitId) ? 1 : 0;
    }

    public void showAd(Context context, String unitId, int type, JSONObject params) {
        // Same show path as playAd, but the caller gets no result.
        AdLoader.getInstance().play(unitId);
    }

    /** Full-screen ads close themselves; dismissing drops the unit's ad so the next load starts afresh. */
    public void dismissAd(Context context, String unitId, int type) {
        // After release, the next load builds a new slot that takes that load's type and activity.
        AdLoader.getInstance().release(unitId);
    }
}
