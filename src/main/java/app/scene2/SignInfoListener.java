/*
 * Receives the sign-in info response from SceneLoader.loadFissionInfo and reports success or
 * failure, without fission ids. It stores the body, or {} when the body cannot be parsed, as
 * signInfo, marks it loaded and asks the scene to check readiness.
 */
package app.scene2;

import app.common.SceneHelper;
import bs.offerwall5.Logger;

import com.prirato.base.roxhttp.JsonRequestHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInfoListener implements JsonRequestHelper.OnRequestListener {

  public final SceneLoader scene;

  public SignInfoListener(SceneLoader scene) {
    this.scene = scene;
  }

  @Override
  public void onSuccess(String result) {
    Logger.debug("SceneLoadImpl", "the result for sign is " + result);
    try {
      // The body is stored even when its code is non-zero. optInt gives 0 for a missing code, so
      // such a body is reported as a success.
      JSONObject t = new JSONObject(result);
      int code = t.optInt("code");
      HashMap<String, Object> params = new HashMap<>();
      if (code == 0) {
        SceneHelper.reportLoadSuccess(scene.entranceId, scene.sceneInfo, params);
      } else {
        params.put("msg", t.optString("msg"));
        params.put("code", code);
        SceneHelper.reportLoadFail(scene.entranceId, scene.sceneInfo, params);
      }
      scene.gameInfo.signInfo = t;
      scene.gameInfo.signInfoLoaded = true;
    } catch (JSONException e) {
      e.printStackTrace();
      scene.gameInfo.signInfo = new JSONObject();
      scene.gameInfo.signInfoLoaded = true;
    }
    scene.notifyIfReady();
  }

  @Override
  public void onFail(int code) {
    // A failure still completes the part with {}, so the scene load is not left waiting.
    scene.gameInfo.signInfo = new JSONObject();
    scene.gameInfo.signInfoLoaded = true;
    scene.notifyIfReady();

    HashMap<String, Object> params = new HashMap();
    params.put("code", code);
    SceneHelper.reportLoadFail(scene.entranceId, scene.sceneInfo, params);
  }
}
