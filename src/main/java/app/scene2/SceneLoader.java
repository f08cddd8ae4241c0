/*
 * Gathers a scene's data into gameInfo before handing it to a SceneLoadCallback. load records the
 * scene and the callback, then starts loadFissionInfo. For each of four parts (activity, gift,
 * user gifts, sign), loadFissionInfo either fills in an empty default object at once or starts a
 * GET whose listener fills it in later. Every completed part sets its flag and calls
 * notifyIfReady. The state is shared through gameInfo with FissionGiftListener, UserGiftListener
 * and SignInfoListener.
 */
package app.scene2;

import android.content.Context;
import android.text.TextUtils;

import app.common.SceneHelper;
import strategy.util.UrlBuilder;
import bs.offerwall5.Logger;

import com.prirato.base.PriraTo;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.sdk.core.scene.SceneLoadCallback;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 场景的型号
 * 1、活动信息
 * 2、gift信息
 * 3、用户兑换信息
 * 4、签到信息
 */
public class SceneLoader {

  public String extraParam;

  public String entranceId;

  public com.prirato.sdk.core.e.SceneInfo sceneInfo;

  public SceneLoadCallback callback;

  public Context context;

  public com.prirato.sdk.core.e.GameInfo gameInfo;

  public SceneLoader(Context context, String entranceId) {
    this.entranceId = entranceId;
    this.context = context;
    gameInfo = new com.prirato.sdk.core.e.GameInfo();
  }

  public final HashMap<String, Object> buildBaseParams(Context context) {
    HashMap<String, Object> p = CommonHelper.generateBaseParams(context);
    p.put("app_entrance_id", entranceId);
    return p;
  }

  /**
   * Calls back only when all six flags activityInfoLoaded, giftInfoLoaded, sceneInfoKnown,
   * signInfoLoaded, userGiftsLoaded and adUnitsKnown are true; load() assigns the callback and sets
   * sceneInfoKnown and adUnitsKnown.
   */
  public final void notifyIfReady() {
    // Nothing records that the callback has fired, so any further call while every flag is true
    // calls back again. A flag that stays false, such as sceneInfoKnown after a null sceneInfo,
    // means no callback at all.
    boolean ready =
        (gameInfo.activityInfoLoaded
            && gameInfo.giftInfoLoaded
            && gameInfo.sceneInfoKnown
            && gameInfo.signInfoLoaded
            && gameInfo.userGiftsLoaded
            && gameInfo.adUnitsKnown);
    if (ready) {
      Logger.debug("SceneLoadImpl", "game info is ready");
      callback.loadSuccess(sceneInfo, gameInfo);
    }
  }

  /**
   * Loads the scene's data for its page: sets the scene and the callback, marks the scene's own info
   * (sceneInfoKnown) and its ad units (adUnitsKnown) as known, then loads the fission info from the
   * scene's host. The requests block, so this runs off the main thread; the callback comes on the
   * loading thread.
   */
  public final void load(com.prirato.sdk.core.e.SceneInfo sceneInfo, java.util.ArrayList<com.prirato.sdk.core.e.AdUnitInfo> adUnits, SceneLoadCallback callback) {
    // The callback and both flags must be set before loadFissionInfo runs. Its default branches
    // call notifyIfReady synchronously, so the last one could otherwise find a flag still false,
    // with no later call to follow.
    this.sceneInfo = sceneInfo;
    this.callback = callback;
    gameInfo.sceneInfoKnown = sceneInfo != null;
    gameInfo.adUnitsKnown = adUnits != null;
    // With a null sceneInfo no request starts, and the callback is never invoked.
    if (sceneInfo != null) {
      loadFissionInfo(sceneInfo.domain, sceneInfo.activityId, sceneInfo.periodId, sceneInfo.extra);
    }
  }

  /**
   * Each of the four blocks completes its part in one of two ways. Either it sets an empty default
   * JSONObject, sets the flag and calls notifyIfReady, or it starts a request whose listener does
   * the same on success, parse error or failure.
   */
  public final void loadFissionInfo(String domain, final String activityId, String periodId, String extra) {
    Logger.debug("SceneLoadImpl", "begin to load fission info");
    {
      if (TextUtils.isEmpty(activityId)) {
        gameInfo.activityInfo = new JSONObject();
        gameInfo.activityInfoLoaded = true;
        Logger.debug("SceneLoadImpl", "fission use default activity info");
        notifyIfReady();
      } else {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity_id", activityId);
        // In test mode a fixed test host is used; otherwise the path is appended to the scene's
        // domain, so domain D gives D followed by /period_activity/api/v1/activity_info.
        String url = PriraTo.getTestMode() ? "http://api_test.example/period_activity/api/v1/activity_info"
            : UrlBuilder.of(domain).append("/period_activity/api/v1/activity_info").toString();
        // SceneHelper.buildRequestParams combines these params with the scene's extra string to
        // form the query.
        HashMap<String, Object> finalP = SceneHelper.buildRequestParams(context, params, extra);
        JsonRequestHelper.get(HttpUtils.generateGetUrl(url, null, finalP), null, new FissionGiftListener(this, activityId));
      }
    }

    {
      // Gift info needs both the activity id and the period id; if either is missing, the part
      // defaults to {}.
      if (TextUtils.isEmpty(activityId) || TextUtils.isEmpty(periodId)) {
        gameInfo.giftInfo = new JSONObject();
        gameInfo.giftInfoLoaded = true;
        Logger.debug("SceneLoadImpl", "fission use default gift info");
        notifyIfReady();
      } else {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity_id", activityId);
        params.put("period_id", periodId);
        String url = PriraTo.getTestMode() ? "http://api_test.example/period_activity/api/v1/gift_info"
            : UrlBuilder.of(domain).append("/period_activity/api/v1/gift_info").toString();
        HashMap<String, Object> finalP = SceneHelper.buildRequestParams(context, params, extra);
        JsonRequestHelper.get(HttpUtils.generateGetUrl(url, null, finalP), null, new FissionGiftListener(this, activityId, periodId));
      }
    }

    {
      // User gifts also need a user id. For example, activityId "a" and periodId "p" with an empty
      // user id give the default {} and no request.
      if (TextUtils.isEmpty(activityId) || TextUtils.isEmpty(periodId) || TextUtils.isEmpty(PriraTo.getUserId())) {
        gameInfo.userGifts = new JSONObject();
        gameInfo.userGiftsLoaded = true;
        Logger.debug("SceneLoadImpl", "fission use default exchange info");
        notifyIfReady();
      } else {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity_id", activityId);
        params.put("period_id", periodId);
        params.put("user_id", PriraTo.getUserId());
        String url = PriraTo.getTestMode() ? "http://api_test.example/period_activity/api/v1/user_gifts"
            : UrlBuilder.of(domain).append("/period_activity/api/v1/user_gifts").toString();
        HashMap<String, Object> finalP = SceneHelper.buildRequestParams(context, params, extra);
        JsonRequestHelper.get(HttpUtils.generateGetUrl(url, null, finalP), null, new UserGiftListener(this, activityId, periodId));
      }
    }

    {
      // 只要 userId 为空，就使用默认的签到信息
      if (TextUtils.isEmpty(PriraTo.getUserId())) {
        // Unlike the other parts, the activity and period ids play no role in this one.
        gameInfo.signInfo = new JSONObject();
        gameInfo.signInfoLoaded = true;
        Logger.debug("SceneLoadImpl", "fission use default sign info");
        notifyIfReady();
      } else {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", PriraTo.getUserId());
        String url = PriraTo.getTestMode() ? "http://api_test.example/sign_in/api/v1/get_info"
            : UrlBuilder.of(domain).append("/sign_in/api/v1/get_info").toString();
        HashMap<String, Object> finalP = SceneHelper.buildRequestParams(context, params, extra);
        JsonRequestHelper.get(HttpUtils.generateGetUrl(url, null, finalP), null, new SignInfoListener(this));
      }
    }
  }

  /**
   * General GET helper: the same header map goes both into building the URL and into the request.
   */
  public final void get(String url, HashMap<String, String> headMaps, HashMap<String, Object> paramMaps, JsonRequestHelper.OnRequestListener callBack) {
    String generatedUrl = HttpUtils.generateGetUrl(url, headMaps, paramMaps);
    JsonRequestHelper.get(generatedUrl, headMaps, callBack);
  }
}
