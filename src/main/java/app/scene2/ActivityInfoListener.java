package app.scene2;

import app.common.SceneHelper;
import bs.offerwall5.Logger;

import com.prirato.base.roxhttp.JsonRequestHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the activity_info response. Every outcome sets k before notifyIfReady, so one failed
 * request cannot stall the scene load.
 */
public class ActivityInfoListener implements JsonRequestHelper.OnRequestListener {

  public final SceneLoader scene;
  public final String activityId;

  public ActivityInfoListener(SceneLoader scene, String activityId) {
    this.scene = scene;
    this.activityId = activityId;
  }

  @Override
  public void onSuccess(String result) {
    Logger.debug("SceneLoadImpl", "the result for activity is " + result);
    try {
      JSONObject t = new JSONObject(result);
      // A missing "code" reads as 0, so a body without it is reported as success.
      int code = t.optInt("code");
      HashMap<String, Object> params = new HashMap<>();
      params.put("fission_activity_id", activityId);
      if (code == 0) {
        SceneHelper.reportLoadSuccess(scene.entranceId, scene.sceneInfo, params);
      } else {
        params.put("msg", t.optString("msg"));
        params.put("code", code);
        SceneHelper.reportLoadFail(scene.entranceId, scene.sceneInfo, params);
      }
      scene.gameInfo.a = t;
      scene.gameInfo.k = true;
    } catch (JSONException e) {
      e.printStackTrace();
      scene.gameInfo.a = new JSONObject();
      scene.gameInfo.k = true;
    }
    scene.notifyIfReady();
  }

  @Override
  public void onFail(int code) {
    scene.gameInfo.a = new JSONObject();
    scene.gameInfo.k = true;
    scene.notifyIfReady();

    HashMap<String, Object> params = new HashMap<>();
    params.put("fission_activity_id", activityId);
    params.put("code", code);
    SceneHelper.reportLoadFail(scene.entranceId, scene.sceneInfo, params);
  }
}
