/*
 * Handles the user_gifts response requested for a user, activity and period. The outcome is
 * reported with the fission ids, the body (or {}) goes into userGifts, userGiftsLoaded is set, and
 * the scene checks readiness.
 */
package app.scene2;

import app.common.SceneHelper;
import bs.offerwall5.Logger;

import com.prirato.base.roxhttp.JsonRequestHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserGiftListener implements JsonRequestHelper.OnRequestListener {

  public final SceneLoader scene;
  public final String activityId;
  public final String periodId;

  public UserGiftListener(SceneLoader scene, String activityId, String periodId) {
    this.scene = scene;
    this.activityId = activityId;
    this.periodId = periodId;
  }

  @Override
  public void onSuccess(String result) {
    Logger.debug("SceneLoadImpl", "the result for user gift is " + result);
    try {
      JSONObject t = new JSONObject(result);
      // optInt gives 0 when the code is absent, so {"data":1} is reported as a success.
      // {"code":2,"msg":"m"} is reported as a failure with msg "m" and code 2, but it is still
      // stored.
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
      scene.gameInfo.userGifts = t;
      scene.gameInfo.userGiftsLoaded = true;
    } catch (JSONException e) {
      // A body that is not JSON leaves userGifts as {} rather than unset, so the flag can still be
      // set.
      e.printStackTrace();
      scene.gameInfo.userGifts = new JSONObject();
      scene.gameInfo.userGiftsLoaded = true;
    }
    scene.notifyIfReady();
  }

  @Override
  public void onFail(int code) {
    // The flag is set and the scene notified before reporting, so reporting does not hold up the
    // scene.
    scene.gameInfo.userGifts = new JSONObject();
    scene.gameInfo.userGiftsLoaded = true;
    scene.notifyIfReady();

    HashMap<String, Object> params = new HashMap();
    params.put("fission_activity_id", activityId);
    params.put("fission_period_id", periodId);
    params.put("code", code);
    SceneHelper.reportLoadFail(scene.entranceId, scene.sceneInfo, params);
  }
}
