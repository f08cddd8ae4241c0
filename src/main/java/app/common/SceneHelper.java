/*
 * Builds the parameter maps and JSON that the scene loader reports and sends. Load results go to
 * IntStat with the entrance id and activity id merged in. Request maps layer the caller's values
 * over the SDK's base parameters, and ad units become one JSON text.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;

import com.prirato.base.core.CommonHelper;
import com.prirato.base.event.IntStat;
import com.prirato.sdk.core.e.SceneInfo;
import com.prirato.sdk.core.e.AdUnitInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Report and request helpers of the scene loader and its ads.
 */
public class SceneHelper {

    public static void reportLoadSuccess(String entranceId, SceneInfo sceneInfo, HashMap<String, Object> params) {
        IntStat.reportEvent(1201, "ox_sdk_scene_load_success", "", withScene(entranceId, sceneInfo, params));
    }

    public static void reportLoadFail(String entranceId, SceneInfo sceneInfo, HashMap<String, Object> params) {
        IntStat.reportEvent(1202, "ox_sdk_scene_load_failed", "", withScene(entranceId, sceneInfo, params));
    }

    private static HashMap<String, Object> withScene(String entranceId, SceneInfo sceneInfo, HashMap<String, Object> params) {
        // Copying leaves the caller's map unchanged. params must not be null, and entrance_id
        // overwrites any key of that name already in it.
        HashMap<String, Object> all = new HashMap<>(params);
        all.put("entrance_id", entranceId);
        // Without scene info the event carries no activity_id key at all.
        if (sceneInfo != null) {
            all.put("activity_id", sceneInfo.activityId);
        }
        return all;
    }

    /** The SDK's base parameters, then p, then the scene's extra parameter when it has one. */
    public static HashMap<String, Object> buildRequestParams(Context context, HashMap<String, Object> p, String extra) {
        HashMap<String, Object> params = CommonHelper.generateBaseParams(context);
        // Order decides conflicts: a key in p overrides the base value, and a non-empty extra
        // overrides an extra that came from p. p must not be null.
        params.putAll(p);
        if (!TextUtils.isEmpty(extra)) {
            params.put("extra", extra);
        }
        return params;
    }

    /** {adkey, units:[{key, unit_id, type}]} as JSON text. */
    public static String buildAdEventParams(String placement, ArrayList<AdUnitInfo> infos) {
        JSONObject object = new JSONObject();
        try {
            object.put("adkey", placement);
            JSONArray units = new JSONArray();
            // A null list yields an empty units array, so the units key is always present.
            if (infos != null) {
                for (AdUnitInfo info : infos) {
                    units.put(new JSONObject().put("key", info.key).put("unit_id", info.unitId).put("type", info.type));
                }
            }
            object.put("units", units);
        } catch (JSONException ignored) {
            // keys are never null
        }
        return object.toString();
    }
}
