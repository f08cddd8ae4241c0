/*
 * Receives the activity_info or gift_info response started by SceneLoader.loadFissionInfo. It
 * reports the outcome with the fission ids, stores the body in the scene's gameInfo and asks the
 * scene to check readiness. The periodId given at construction decides which slot is written.
 */
package app.scene2;

import app.common.SceneHelper;
import bs.offerwall5.Logger;

import com.prirato.base.roxhttp.JsonRequestHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the gift_info response, and the activity_info response when made without a period. Every
 * outcome sets its flag (giftInfoLoaded, or activityInfoLoaded) before notifyIfReady, so one failed request cannot stall the scene load.
 */
public class FissionGiftListener implements JsonRequestHelper.OnRequestListener {

  public final SceneLoader scene;
  public final String activityId;
  public final String periodId;

  public FissionGiftListener(SceneLoader scene, String activityId, String periodId) {
    this.scene = scene;
    this.activityId = activityId;
    this.periodId = periodId;
  }

  /** For the activity_info request: its body is the activity info (activityInfo, activityInfoLoaded). */
  public FissionGiftListener(SceneLoader scene, String activityId) {
    this(scene, activityId, null);
  }

  /**
   * loadFissionInfo builds the gift listener only with a non-empty periodId, so a null periodId
   * reliably means the activity_info request.
   */
  private void store(JSONObject info) {
    if (periodId == null) {
      scene.gameInfo.activityInfo = info;
      scene.gameInfo.activityInfoLoaded = true;
    } else {
      scene.gameInfo.giftInfo = info;
      scene.gameInfo.giftInfoLoaded = true;
    }
  }

  @Override
  public void onSuccess(String result) {
    Logger.debug("SceneLoadImpl", "the result for gift is " + result);
    try {
      // A non-zero code is still stored; only the report differs. For example,
      // {"code":5,"msg":"x"} is reported as a failure with msg "x" and code 5, and the whole
      // object becomes the stored info.
      JSONObject t = new JSONObject(result);
      int code = t.optInt("code");
      HashMap<String, Object> params = new HashMap<>();
      params.put("fission_activity_id", activityId);
      params.put("fission_period_id", periodId);
      if (code == 0) {
        SceneHelper.reportLoadSuccess(scene.entranceId, scene.sceneInfo, params);
      } else {
        params.put("msg", t.optString("msg"));
        params.put("code", code);
        SceneHelper.reportLoadFail(scene.entranceId, scene.sceneInfo, params);
      }
      store(t);
    } catch (JSONException e) {
      e.printStackTrace();
      // A body that cannot be parsed is stored as an empty object, so the flag is still set.
      store(new JSONObject());
    }
    scene.notifyIfReady();
  }

  @Override
  public void onFail(int code) {
    // The flag is set and readiness is checked before reporting, so the scene load goes on even if
    // reporting throws.
    store(new JSONObject());
    scene.notifyIfReady();

    HashMap<String, Object> params = new HashMap();
    params.put("fission_activity_id", activityId);
    params.put("fission_period_id", periodId);
    params.put("code", code);
    SceneHelper.reportLoadFail(scene.entranceId, scene.sceneInfo, params);
  }
}
