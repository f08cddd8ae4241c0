/*
 * Connects a hosted web page to native ad, share, analytics, permission and device features. The
 * page sends numbered action messages; handleMessage handles some inline and passes the rest to
 * the public helper methods. Native code answers in two ways: replies to a request copy its type
 * and callbackId and go to the page's _handleMessageFromNative function, and unsolicited
 * notifications carry an eventId and go to its trigger function. The public fields (activity,
 * activityId, adUnits, callbacks, scene and game info) are shared state the host must fill before
 * the page calls the matching actions. Network work runs on the shared thread pool and posts its
 * reply back to the WebView.
 */
package app.scene2;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;

import app.bridge.JsMessage;
import app.core.AdController;
import app.core.CommonUtils;
import app.notice.NoticeCallback;
import app.sdk.EntranceCallback;
import bs.sdk.SdkManager;
import app.sdk.SdkStatusCallback;
import app.usage.UsageStatsHelper;
import app.util.ContentLauncher;
import bs.offerwall5.Logger;
import app.util.RequestTask;
import app.util.SignUtil;

import com.prirato.base.PriraTo;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.dataflyer.DataFlyerHelper;
import com.prirato.base.event.IntStat;
import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequestHelper;
import bs.offerwall5.ThreadPoolHelper;
import com.prirato.strategy.base.utils.SPUtil;
import com.prirato.sdk.ShareRegisterCallback;
import com.prirato.sdk.ShareRegisterCallbackNew;
import com.prirato.sdk.ShareResultCallback;
import com.prirato.sdk.core.WeChatResultCallback;
import com.prirato.sdk.core.activity.WebOpenActivity;
import com.prirato.sdk.core.interactive.InterActiveInfo;
import com.prirato.sdk.core.interactive.InterActiveListener;
import com.prirato.sdk.core.interactive.InterActiveURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS Call交互类
 */
public class HabitOfferCard extends com.prirato.sdk.core.n.JsHandler {

    /**
     * Log tag used for every debug line in this class.
     */
    private static final String TAG = "JsHandlerImpl";


    /**
     * Application or host context. It is used for package queries, preferences, permission checks
     * and for starting activities outside the ad and settings paths.
     */
    public Context context;
    /**
     * Host activity. It is preferred over context when loading ads and is required for playing ads
     * (1004) and opening usage-access settings (1029). When it is null, 1004 replies failure and
     * 1029 dereferences it without a check.
     */
    public Activity activity;
    /**
     * Cleared on the first handleMessage call and never set back to true anywhere in this class.
     */
    public boolean firstResponse = true;
    /**
     * Guards statusCallback so the init status from action 1002 is delivered at most once per
     * instance, however many times the page reports it.
     */
    public boolean statusSent;
    /**
     * Scene key passed with activityInfo to CommonUtils.buildReportParams for every analytics
     * report. When it is empty, the 2004 report starts from an empty map instead.
     */
    public String sceneKey;
    public NoticeCallback noticeCallback;
    public SdkStatusCallback statusCallback;
    public ShareRegisterCallback shareCallback;
    public ShareRegisterCallbackNew shareCallbackNew;
    public EntranceCallback entranceCallback;
    public WebView webView;
    /**
     * Key for the user data kept in UserInfoStore (actions 1001, 1005, 1017). It is also one of
     * the three fields signed in notifyAdStatus, so an empty value drops the signature there.
     */
    public String activityId;
    /**
     * Receives interactive status pushed by the page (1025) and the profile fetched from the
     * server (1024). Both paths skip it silently when it is null.
     */
    public InterActiveListener interActiveListener;
    /**
     * Read by fetchInteractiveProfile for its activity id, so it must be set before action 1024
     * arrives. It is also passed to every analytics parameter build.
     */
    public com.prirato.sdk.core.e.SceneInfo activityInfo;
    /**
     * Serialized into the action 1001 config reply under gameInfo when non-null.
     */
    public com.prirato.sdk.core.e.GameInfo gameInfo;
    /**
     * Ad unit list searched by AdLoaderManager.findAdInfo to turn the page's adunitkey into a unit
     * id and type. Actions 1003, 1004, 1019 and 1020 all depend on it.
     */
    public ArrayList<com.prirato.sdk.core.e.AdUnitInfo> adUnits;

    /**
     * Passes the WebView to the base handler and keeps it for building javascript: URLs. The reply
     * and event methods call webView.loadUrl directly, so they must run on a thread where the
     * WebView may be touched.
     */
    public HabitOfferCard(Context context, WebView webView) {
        super(webView);
        this.context = context;
        this.webView = webView;
    }

    /**
     * Sends event 3002 with no data through the trigger path. Any exception is logged and dropped,
     * so the page simply receives no event.
     */
    public void notifyAdReady() {
        try {
            JsMessage call = new JsMessage("event");
            call.eventId = 3002;
            //设置事件ID
            Logger.debug(TAG, "the call is " + call.toString());
            // The message's string form is pasted straight into the script call, so it must be
            // valid JavaScript argument syntax.
            webView.loadUrl("javascript:window.TaurusXJSBridge.trigger(" + call.toString() + ")");

        } catch (Exception exception) {
            Logger.debug(TAG, "play error");
        }
    }

    /**
     * Same shape as notifyAdReady, but with event 3003.
     */
    public void notifyAdComplete() {
        try {
            JsMessage call = new JsMessage("event");
            call.eventId = 3003;
            //设置事件ID
            Logger.debug(TAG, "the call is " + call.toString());
            webView.loadUrl("javascript:window.TaurusXJSBridge.trigger(" + call.toString() + ")");

        } catch (Exception exception) {
            Logger.debug(TAG, "play error");
        }
    }

    /**
     * Sends event 3004 with the ad key and status. canrewarded is true for status 1, false for
     * status 0 and absent for any other value; for example, status 2 yields only adkey and
     * adstatus.
     */
    public void notifyAdStatus(String secneId, int status) {
        try {
            JsMessage call = new JsMessage("event");
            call.eventId = 3004;
            //设置事件ID
            JSONObject object = new JSONObject();
            object.putOpt("adkey", secneId);
            object.putOpt("adstatus", status);
            if (status == 1) {
                object.putOpt("canrewarded", true);
            } else if (status == 0) {
                object.putOpt("canrewarded", false);
            }

            // 激励视频签名
            long timestamp = System.currentTimeMillis() / 1000;
            // The timestamp above is in whole seconds (for example, 1700000000123 ms becomes
            // 1700000000). The same value is both signed and sent, so the two must stay in step.
            String uid = PriraTo.getUserId();
            String activityId = this.activityId;
            // The watchvideo block is attached only when both the user id and activityId are
            // non-empty and SignUtil returns a non-empty signature. Otherwise the event still goes
            // out, just unsigned.
            if (!TextUtils.isEmpty(activityId) && !TextUtils.isEmpty(uid)) {

                // The signed map uses the keys uid_fission, activity_id and timestamp. Renaming
                // any of them changes the signature the receiving side has to verify.
                HashMap<String, Object> params = new HashMap<>();
                params.put("uid_fission", uid);
                params.put("activity_id", activityId);
                params.put("timestamp", timestamp);
                String sign = SignUtil.sign(params);

                if (!TextUtils.isEmpty(sign)) {
                    JSONObject watchVideo = new JSONObject();
                    watchVideo.putOpt("timestamp", timestamp);
                    watchVideo.putOpt("sign", sign);
                    object.putOpt("watchvideo", watchVideo);
                }
            }
            call.data = object;
            Logger.debug(TAG, "the call is " + call.toString());
            webView.loadUrl("javascript:window.TaurusXJSBridge.trigger(" + call.toString() + ")");

        } catch (Exception exception) {
            // This is the only notify method that prints the stack trace as well as logging.
            exception.printStackTrace();
            Logger.debug(TAG, "play error");
        }
    }

    /**
     * Event 3005 carries only the ad key and raw status, with no reward flag and no signature,
     * whatever the status value.
     */
    public void notifyAdEvent(String secneId, int status) {
        try {
            JsMessage call = new JsMessage("event");
            call.eventId = 3005;
            //设置事件ID
            JSONObject object = new JSONObject();
            object.putOpt("adkey", secneId);
            object.putOpt("adstatus", status);
            call.data = object;
            Logger.debug(TAG, "the call is " + call.toString());
            webView.loadUrl("javascript:window.TaurusXJSBridge.trigger(" + call.toString() + ")");

        } catch (Exception exception) {
            Logger.debug(TAG, "play error");
        }
    }

    /**
     * Event 3001 with no data, sent the same way as the other notify methods.
     */
    public void notifyPageReady() {
        try {
            JsMessage call = new JsMessage("event");
            call.eventId = 3001;
            //设置事件ID
            Logger.debug(TAG, "the call is " + call.toString());
            webView.loadUrl("javascript:window.TaurusXJSBridge.trigger(" + call.toString() + ")");

        } catch (Exception exception) {
            Logger.debug(TAG, "play error");
        }
    }

    /**
     * Dispatches on response.action. It returns true for every listed action, including 1008 and
     * 1009 which do nothing, and false only for unknown actions so the caller can treat them as
     * unhandled.
     */
    @Override
    public boolean handleMessage(JsMessage response) throws Throwable {
        Logger.debug(TAG, "the response is " + response.toString());
        if (firstResponse) {
            firstResponse = false;
        }
        switch (response.action) {
            case 1001:
                // Action 1001 builds the page's config reply. appInfo holds app, locale,
                // orientation and attribution fields, and the reply adds optional userData,
                // gameInfo and customServices.
                JsMessage getH5ConfigCall = new JsMessage(response.type);
                getH5ConfigCall.callbackId = response.callbackId;
                try {
                    JSONObject object = new JSONObject();

                    JSONObject h5ConfigObj = new JSONObject();
                    h5ConfigObj.putOpt("hasSecureArea", true);
                    // hasSecureArea and sdkv are fixed values the page always receives, whatever
                    // the device.
                    h5ConfigObj.putOpt("sdkv", "v2");

                    h5ConfigObj.putOpt("appv", CommonUtils.getAppVersion(context));
                    h5ConfigObj.putOpt("appId", PriraTo.getAppId());
                    String appName = "";
                    if (!TextUtils.isEmpty(appName)) {
                        h5ConfigObj.putOpt("name", appName);
                    } else {
                        // The name sent is the application label with all spaces removed, so "My
                        // App" becomes "MyApp". If the package lookup fails, the empty string is
                        // sent.
                        appName = "";
                        PackageManager pm = context.getPackageManager();
                        try {
                            appName = pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0)).toString();
                            appName = appName.replace(" ", "");
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        h5ConfigObj.putOpt("name", appName);
                    }
                    h5ConfigObj.putOpt("pkg", context.getPackageName());
                    // Landscape compares the current screen width and height, so a square screen
                    // counts as portrait. It reflects the orientation at the moment of the request
                    // only.
                    if (CommonUtils.getScreenWidth(context) > CommonUtils.getScreenHeight(context)) {
                        h5ConfigObj.putOpt("landscape", true);
                    } else {
                        h5ConfigObj.putOpt("landscape", false);
                    }

                    // Language comes from SdkManager first and falls back to the device default
                    // locale when empty. Country below follows the same order.
                    String lang = SdkManager.getInstance().getLanguage();
                    if (TextUtils.isEmpty(lang)) {
                        lang = Locale.getDefault().getLanguage();
                    }

                    h5ConfigObj.putOpt("language", lang);
                    String country = SdkManager.getInstance().getCountry();

                    if (TextUtils.isEmpty(country)) {
                        country = Locale.getDefault().getCountry();
                    }

                    h5ConfigObj.putOpt("country", country);
                    try {
                        // Attribution data is read by reflection, so this class still works when
                        // that library is absent. A missing class or method throws into the catch
                        // below, and media_source is then left out of appInfo entirely rather than
                        // sent empty.
                        Class<?> afClass = Class.forName("com.appsflyer.AppsFlyerLib");
                        java.lang.reflect.Method instance = afClass.getMethod("getInstance");
                        Object o = instance.invoke(afClass);
                        java.lang.reflect.Method getUid = o.getClass().getMethod("getAppsFlyerUID", Context.class);
                        String afuid = (String) getUid.invoke(o, context);

                        // The stored attribution JSON is read from that library's own preferences
                        // file. An empty value sends media_source as "".
                        String afRaw = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE)
                                .getString("attributionId", "");

                        if (!TextUtils.isEmpty(afRaw)) {
                            JSONObject afJson = new JSONObject(afRaw);
                            // af_status is lowercased before comparing, so "Organic", "organic"
                            // and "ORGANIC" all send media_source "Organic". Any other status
                            // copies media_source from the stored JSON, or "" when it has none.
                            // Stored text that is not JSON falls into the catch.
                            String mediaSource = afJson.optString("af_status").toLowerCase();
                            if (mediaSource.equals("Organic".toLowerCase())) {
                                h5ConfigObj.putOpt("media_source", "Organic");
                            } else {
                                h5ConfigObj.putOpt("media_source", afJson.optString("media_source"));
                            }

                        } else {
                            h5ConfigObj.putOpt("media_source", "");
                        }
                    } catch (Exception | Error appsFlyerException) {
                        Log.e("JsHandlerImpl", "fetch appsflyer error");
                    }

                    // countryCode tries three sources in order: the locally saved H5 config value,
                    // then the SDK's country code, then the device locale's country. Only an empty
                    // result moves on to the next source.
                    String countryCode = context.getSharedPreferences("prirato_h5_local_config_path", Context.MODE_PRIVATE)
                            .getString("prirato_h5_country_code", "");

                    if (TextUtils.isEmpty(countryCode)) {
                        countryCode = PriraTo.getCountryCode();
                    }

                    if (TextUtils.isEmpty(countryCode)) {
                        countryCode = Locale.getDefault().getCountry();
                    }
                    h5ConfigObj.putOpt("countryCode", countryCode);

                    object.putOpt("appInfo", h5ConfigObj);

                    // User data saved by action 1005 is returned parsed. A stored string that is
                    // not valid JSON throws, the outer catch only logs, and the page then receives
                    // no config reply at all.
                    String userInfo = UserInfoStore.getInstance().getUserInfo(context, activityId);
                    if (!TextUtils.isEmpty(userInfo)) {
                        object.putOpt("userData", new JSONObject(userInfo));
                    }

                    if (gameInfo != null) {
                        Logger.debug(TAG, "the gameInfo" + gameInfo.toJson().toString());
                        object.putOpt("gameInfo", gameInfo.toJson());
                    }

                    SPUtil configStore = SPUtil.getDefault();
                    // Custom services are a JSON string read from the strategy preferences. As
                    // with userData, invalid JSON aborts the whole reply.
                    String customServices = configStore.getString(context, "rich_ox_config_path", "rich_ox_config_custom_services");

                    if (!TextUtils.isEmpty(customServices)) {
                        object.putOpt("customServices", new JSONObject(customServices));
                    }

                    getH5ConfigCall.data = object;
                    Logger.debug(TAG, "the call is " + getH5ConfigCall.toString());
                    // The reply reuses the request's type and callbackId, so the page can match it
                    // to its pending call.
                    webView.loadUrl("javascript:window.TaurusXJSBridge._handleMessageFromNative(" + getH5ConfigCall.toString() + ")");
                } catch (Exception e) {
                    Logger.debug(TAG, "json error");
                }
                break;
            // Action 1002 reports the page's SDK init result to statusCallback. The data object is
            // forwarded as a string, or "" when absent. On failure the page's code is passed, or 0
            // if it is missing.
            case 1002:
                //回调 SDK 初始化状态
                if (response.params != null) {
                    boolean initSuccess = response.params.optBoolean("result");
                    // Both sides of the single & are always evaluated, but the outcome equals a
                    // logical AND: a callback must exist and no status may have been sent yet.
                    if ((statusCallback != null) & (!statusSent)) {
                        JSONObject initData = response.params.optJSONObject("data");
                        String initDataStr = initData != null ? initData.toString() : "";
                        if (initSuccess) {
                            statusCallback.status(true, 0, initDataStr);
                        } else {
                            int initCode = response.params.optInt("code");
                            statusCallback.status(false, initCode, initDataStr);
                        }
                        statusSent = true;
                    }
                }
                break;
            // Action 1003 loads an ad for the given key and sends no reply here. The loader
            // receives this handler, so it can report progress back through the notify methods.
            case 1003:
                //拉取指定广告位key的广告
                if (response.params != null) {
                    JSONObject data = response.params.optJSONObject("data");
                    if (data != null) {
                        String adUnitKey = data.optString("adunitkey");
                        JSONObject params = data.optJSONObject("params");
                        // Loading prefers the attached activity and falls back to the context when
                        // none is set.
                        Context targetContext = activity == null ? context : activity;
                        AdLoaderManager.getInstance().loadAd(targetContext, HabitOfferCard.this, adUnitKey, adUnits, params);
                    }
                }
                break;
            // For action 1004, showResult stays -1 unless an activity is attached and the key
            // matches an ad unit. The page gets success true only when playAd returns exactly 1;
            // any other value, such as 0 or -1, replies false.
            case 1004:
                //展示指定广告位key的广告
                int showResult = -1;
                if (response.params != null) {
                    JSONObject data = response.params.optJSONObject("data");
                    if (data != null) {
                        String adUnitKey = data.optString("adunitkey");
                        JSONObject params = data.optJSONObject("params");

                        if (activity != null) {
                            com.prirato.sdk.core.e.AdUnitInfo info = AdLoaderManager.getInstance().findAdInfo(adUnitKey, adUnits);

                            if (info != null) {
                                showResult = AdController.getInstance().playAd(activity, info.unitId, info.type, params);
                            }
                        }

                        // The reply is built only inside the data check, so missing params or data
                        // sends nothing and the page's callback stays pending.
                        JsMessage showAdCall = new JsMessage(response.type);
                        showAdCall.callbackId = response.callbackId;
                        try {

                            JSONObject object = new JSONObject();
                            if (showResult == 1) {
                                object.put("success", true);
                            } else {
                                object.put("success", false);
                            }
                            showAdCall.data = object;
                            Logger.debug(TAG, "the call is " + showAdCall.toString());
                            webView.loadUrl("javascript:window.TaurusXJSBridge._handleMessageFromNative(" + showAdCall.toString() + ")");
                        } catch (Exception e) {
                            Logger.debug(TAG, "json error");
                        }
                    }
                }
                break;
            case 1005:
                //刷新用户数据
                if (response.params != null) {
                    JSONObject data = response.params.optJSONObject("data");
                    if (data != null) {
                        JSONObject userData = data.optJSONObject("userData");
                        if (userData != null) {
                            // Action 1005 overwrites the user data stored under activityId. A
                            // missing userData object leaves the stored value unchanged, and
                            // nothing is replied.
                            UserInfoStore.getInstance().saveUserInfo(context, activityId, userData.toString());
                        }
                    }
                }
                break;
            case 1006:
                //埋点
                if (response.params != null) {
                    // Action 1006 handles only events 2003 and 2004, and only when result is true.
                    // Other ids are dropped, and eventBody is expected to be present for both.
                    if (response.params.optBoolean("result")) {
                        JSONObject data = response.params.optJSONObject("data");
                        if (data != null) {
                            int eventId = data.optInt("eventId");
                            JSONObject eventBody = data.optJSONObject("eventBody");
                            switch (eventId) {
                                case 2003:
                                    // Event 2003 becomes the fixed error report 1099, with the
                                    // page's message added as msg to the standard scene
                                    // parameters.
                                    String message = eventBody.optString("message");
                                    HashMap<String, Object> params = CommonUtils.buildReportParams(sceneKey, activityInfo);
                                    params.put("msg", message);
                                    IntStat.reportEvent(1099, "ox_sdk_scene_report_error", "", params);
                                    break;
                                case 2004:
                                    int eid = eventBody.optInt("eid");
                                    String key = eventBody.optString("key");
                                    HashMap<String, Object> params2;
                                    // Event 2004 reports the page-chosen id and key. Every entry
                                    // in value is added as a string, so {"n":3} is reported as
                                    // n="3", and it overrides a scene parameter of the same name.
                                    if (TextUtils.isEmpty(sceneKey)) {
                                        params2 = new HashMap<>();
                                    } else {
                                        params2 = CommonUtils.buildReportParams(sceneKey, activityInfo);
                                    }
                                    JSONObject value = eventBody.optJSONObject("value");
                                    if (value != null) {
                                        Iterator<String> iterator = value.keys();
                                        while (iterator.hasNext()) {
                                            String objKey = iterator.next();
                                            params2.put(objKey, value.optString(objKey));
                                        }
                                    }
                                    IntStat.reportEvent(eid, key, "", params2);
                                    break;
                            }
                        }
                    }
                }
                break;
            case 1007:

                //退出弹窗
                if (response.params != null) {
                    if (response.params.optBoolean("result")) {
                        // Action 1007 closes the entrance only when result is true and a callback
                        // is set. Nothing is sent back to the page.
                        if (entranceCallback != null) {
                            entranceCallback.closeEntrance();
                        }
                    }
                }
                break;
            case 1008:
                break;
            case 1009:
                break;
            case 1010:
                // 分享内容
                try {
                    // Action 1010 shares content through whichever share callbacks are registered.
                    // Both may run for one request, each with its own listener, but they share one
                    // shareObject for the result.
                    JSONObject object = response.params;
                    JSONObject shareObject = new JSONObject();
                    if (object != null) {
                        if (object.optBoolean("result")) {
                            JSONObject data = response.params.optJSONObject("data");
                            if (data != null) {
                                String shareTitle = data.optString("shareTitle");
                                String shareContent = data.optString("shareContent");
                                String shareImage = data.optString("shareImage");
                                // The first 22 characters of shareImage are dropped, and the rest
                                // is Base64-decoded into the image bytes handed to the callbacks.
                                // Any exception here is caught below, and no callback runs.
                                byte images[] = Base64.decode(shareImage.substring(22, shareImage.length()), Base64.NO_WRAP);

                                String shareUrl = data.optString("shareUrl");

                                if (shareCallback != null) {
                                    shareCallback.shareContent(shareTitle, shareContent, images, new ShareResultListener(HabitOfferCard.this, shareObject));
                                }

                                if (shareCallbackNew != null) {
                                    shareCallbackNew.shareContent(shareTitle, shareContent, shareUrl, images, new JsShareResultListener(HabitOfferCard.this, shareObject));
                                }

                            } else {
                                // Missing data and result false both send event 3009 with
                                // shareresult false, and no request reply.
                                shareObject.putOpt("shareresult", false);
                                sendEvent(3009, shareObject);
                            }
                        } else {
                            shareObject.putOpt("shareresult", false);
                            sendEvent(3009, shareObject);
                        }
                    } else {
                        // With no params, the page first gets a status reply with code -1, then
                        // event 3009 with an empty object that carries no shareresult field.
                        sendStatusResponse(response, false, -1, "h5 params is null");
                        sendEvent(3009, shareObject);
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
                break;
            case 1011:
                // 原生请求H5接口
                if (response.params != null) {
                    // Action 1011 requires result true, a data object, and non-empty url and key.
                    // Each param value is stringified, signed with key by
                    // CommonUtils.buildSignedParams and placed in the GET URL.
                    if (response.params.optBoolean("result")) {
                        JSONObject data = response.params.optJSONObject("data");
                        if (data != null) {
                            String url = data.optString("url");
                            String key = data.optString("key");
                            JSONObject param = data.optJSONObject("param");
                            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
                                HashMap<String, Object> paramsJson = new HashMap<>();
                                if (param != null) {
                                    Iterator<String> iterator = param.keys();
                                    while (iterator.hasNext()) {
                                        String objKey = iterator.next();
                                        paramsJson.put(objKey, param.optString(objKey));
                                    }
                                }

                                // The request blocks: it runs off the WebView's thread, and its listener posts the reply back.
                                final String signedUrl = HttpUtils.generateGetUrl(url, null, CommonUtils.buildSignedParams(context, paramsJson, key));
                                // JsFissionCallListener is given the original request, so its
                                // reply can carry the same callbackId.
                                ThreadPoolHelper.getThreadPool().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        JsonRequestHelper.get(signedUrl, null, new JsFissionCallListener(HabitOfferCard.this, response));
                                    }
                                });

                            } else {
                                // Missing url or key answers success false with code -100, posted
                                // to the WebView through JsMessageRunnable. Result false or
                                // missing data sends nothing at all.
                                try {
                                    JsMessage call = new JsMessage("call");
                                    call.callbackId = response.callbackId;
                                    JSONObject object = new JSONObject();
                                    object.putOpt("success", false);

                                    JSONObject object2 = new JSONObject();
                                    object2.putOpt("code", -100);

                                    object.putOpt("response", object2);
                                    call.data = object;
                                    Logger.debug(TAG, "the call is " + call.toString());
                                    webView.post(new JsMessageRunnable(HabitOfferCard.this, call));

                                } catch (Exception e) {
                                    Logger.debug(TAG, "play error");
                                }
                            }
                        }
                    }
                }
                break;
            case 1012:
                //忽略某次回调
                handleIgnoredCall(response);
                break;
            case 1013:
                //分享Url
                handleShareUrl(response);
                break;
            // Actions from 1016 on are delegated to the named helpers, each of which checks params
            // itself, so their null handling differs per action.
            case 1016:
                openWebPage(response);
                break;
            case 1017:
                getUserData(response);
                break;
            case 1018:
                bindWeChat(response);
                break;
            case 1019:
                dismissAd(response);
                break;
            case 1020:
                showAd(response);
                break;
            case 1021:
                getDeviceInfo(response);
                break;
            case 1022:
                updateFissionInfo(response);
                break;
            case 1023:
                handleHttpRequest(response);
                break;
            case 1024:
                fetchInteractiveProfile(response);
                break;
            case 1025:
                updateInteractiveStatus(response);
                break;
            case 1026:
                getInstallInfo(response);
                break;
            case 1027:
                launchApp(response);
                break;
            case 1028:
                checkPermission(response);
                break;
            case 1029:
                openUsageAccessSettings(response);
                break;
            case 1030:
                getPlayDuration(response);
                break;
            case 1101:
                onIgnored();
                break;
            case 1102:
                handleNoticeClick(response);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Generic event sender, used here by the share failures (event 3009). data may be any object
     * the page expects for that event id, including null.
     */
    public final void sendEvent(int eventId, JSONObject data) {
        try {
            JsMessage call = new JsMessage("event");
            call.eventId = eventId;
            //设置事件ID
            call.data = data;
            //设置数据
            Logger.debug(TAG, "the call is " + call.toString());
            webView.loadUrl("javascript:window.TaurusXJSBridge.trigger(" + call.toString() + ")");

        } catch (Exception exception) {

            Logger.debug(TAG, "play error");
        }
    }

    /**
     * Success depends on whether shareUrl is non-empty, not on code. A code 0 with an empty URL
     * still replies success false with code 0, while any non-empty URL replies code 0 with the URL
     * under response.data.shareUrl.
     */
    public final void sendShareResult(JsMessage response, String shareUrl, int code, String message) {
        JsMessage shareCall = new JsMessage(response.type);
        shareCall.callbackId = response.callbackId;
        try {
            JSONObject object = new JSONObject();
            if (!TextUtils.isEmpty(shareUrl)) {
                object.putOpt("success", true);
                JSONObject object2 = new JSONObject();
                object2.putOpt("code", 0);
                JSONObject object3 = new JSONObject();
                object3.putOpt("shareUrl", shareUrl);
                object2.putOpt("data", object3);
                object.putOpt("response", object2);
            } else {
                object.putOpt("success", false);
                JSONObject object2 = new JSONObject();
                object2.putOpt("code", code);
                object2.putOpt("msg", message);
                object.putOpt("response", object2);
            }

            shareCall.data = object;
            Logger.debug(TAG, "the call is " + shareCall.toString());
            webView.loadUrl("javascript:window.TaurusXJSBridge._handleMessageFromNative(" + shareCall.toString() + ")");
        } catch (Exception e) {
            Logger.debug(TAG, "json error");
        }
    }

    /**
     * Unlike the other replies, the flag is stored under status rather than success, with code and
     * msg nested in response.
     */
    public final void sendStatusResponse(JsMessage response, boolean status, int code, String message) {
        try {
            JsMessage statusCall = new JsMessage(response.type);
            statusCall.callbackId = response.callbackId;
            JSONObject object = new JSONObject();
            object.putOpt("status", status);
            JSONObject object2 = new JSONObject();
            object2.putOpt("code", code);
            object2.putOpt("msg", message);
            object.putOpt("response", object2);
            statusCall.data = object;
            Logger.debug(TAG, "the call is " + statusCall.toString());
            webView.loadUrl("javascript:window.TaurusXJSBridge._handleMessageFromNative(" + statusCall.toString() + ")");
        } catch (Exception e) {
            Logger.debug(TAG, "play error");
        }
    }

    /**
     * Event 3008 carries the bind result twice, as both canrewarded and status.
     */
    public final void notifyWeChatBindResult(boolean success) {
        try {
            JsMessage call = new JsMessage("event");
            call.eventId = 3008;
            //设置事件ID
            JSONObject object = new JSONObject();
            object.putOpt("canrewarded", success);
            object.putOpt("status", success);
            call.data = object;
            Logger.debug(TAG, "the call is " + call.toString());
            webView.loadUrl("javascript:window.TaurusXJSBridge.trigger(" + call.toString() + ")");
        } catch (Exception e) {
            Logger.debug(TAG, "play error");
        }
    }

    /**
     * Expects data to be present whenever result is true. id, status and progress default to 0
     * when absent, and only status 1 counts as completed and is reported as event 1304.
     */
    public final void updateInteractiveStatus(JsMessage response) {
        if (response.params != null && response.params.optBoolean("result")) {
            JSONObject data = response.params.optJSONObject("data");
            int scene_type = data.optInt("id");
            int is_completed = data.optInt("status");
            int app_water_total = data.optInt("progress");
            if (null != interActiveListener) {
                if (is_completed == 1) {
                    interActiveListener.updateStatusFormH5(scene_type, true, app_water_total);
                    IntStat.reportEvent(1304, "ox_sdk_inter_active_fetch_profile_h5_success", "", CommonUtils.buildReportParams(sceneKey, activityInfo));
                } else {
                    interActiveListener.updateStatusFormH5(scene_type, false, app_water_total);
                }
            }
        }
    }

    /**
     * Runs entirely on the thread pool, so the listener and interActiveListener are called off the
     * UI thread. Nothing is replied to the page; outcomes go to interActiveListener and to
     * analytics.
     */
    public final void fetchInteractiveProfile(JsMessage response) {
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (response.params != null && response.params.optBoolean("result")) {
                    String profileUrl = InterActiveURL.getAppProfileUrl(context);
                    if (!TextUtils.isEmpty(profileUrl)) {
                        HashMap<String, Object> params = CommonHelper.generateBaseParams(context);
                        // activityInfo is dereferenced here without a check, so it must be set
                        // before this action.
                        params.put("activity_id", activityInfo.activityId);
                        JsonRequestHelper.get(HttpUtils.generateGetUrl(profileUrl, HttpUtils.generatePriraToHeader(), params), HttpUtils.generatePriraToHeader(), new JsonRequestHelper.OnRequestListener() {
                            @Override
                            public void onFail(int code) {
                                // A network failure reports event 1305 with the transport code as
                                // a string.
                                HashMap<String, Object> params2 = CommonUtils.buildReportParams(sceneKey, activityInfo);
                                params2.put("code", String.valueOf(code));
                                IntStat.reportEvent(1305, "ox_sdk_inter_active_fetch_profile_h5_failed", "", params2);
                            }

                            @Override
                            public void onSuccess(String result) {
                                try {
                                    Logger.debug(TAG, "Get ROX InterActive info success and the result is " + result);
                                    // This local shadows the outer response parameter; from here
                                    // on, response is the server's JSON.
                                    JSONObject response = new JSONObject(result);
                                    int responseCode = response.optInt("code");
                                    if (responseCode == 0) {
                                        JSONObject data = response.optJSONObject("data");
                                        int app_water_trigged = data.optInt("app_water_trigged");
                                        int app_daily_water = data.optInt("app_daily_water");
                                        int app_daily_total = data.optInt("app_daily_total");
                                        InterActiveInfo info = new InterActiveInfo();
                                        // Any non-zero app_water_trigged counts as triggered, so 2
                                        // is treated the same as 1.
                                        if (app_water_trigged == 0) {
                                            info.setTriggeredStatus(false);
                                        } else {
                                            info.setTriggeredStatus(true);
                                        }

                                        info.setCurrentNumber(app_daily_water);
                                        info.setMaxNumber(app_daily_total);
                                        Logger.debug(TAG, "the interactive info is: " + info.toString());
                                        if (null != interActiveListener) {
                                            interActiveListener.initialized(true, info);
                                        }
                                        IntStat.reportEvent(1300, "ox_sdk_inter_active_fetch_profile_success", "", CommonUtils.buildReportParams(sceneKey, activityInfo));
                                    } else {
                                        HashMap<String, Object> params2 = CommonUtils.buildReportParams(sceneKey, activityInfo);
                                        params2.put("code", String.valueOf(responseCode));
                                        params2.put("msg", response.optString("msg"));
                                        IntStat.reportEvent(1305, "ox_sdk_inter_active_fetch_profile_h5_failed", "", params2);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    HashMap<String, Object> params2 = CommonUtils.buildReportParams(sceneKey, activityInfo);
                                    params2.put("code", String.valueOf(-101));
                                    IntStat.reportEvent(1305, "ox_sdk_inter_active_fetch_profile_h5_failed", "", params2);
                                }

                            }
                        });
                    } else {
                        HashMap<String, Object> params = CommonUtils.buildReportParams(sceneKey, activityInfo);
                        params.put("code", String.valueOf(-102));
                        IntStat.reportEvent(1305, "ox_sdk_inter_active_fetch_profile_h5_failed", "", params);
                    }
                }
            }

        });
    }

    /**
     * Forwards up to three balances to SdkManager's fissionInfoListener, one call per object
     * present. Each entry's title and count default to "" and 0.
     */
    public final void updateFissionInfo(JsMessage response) {
        Log.d("rox", "rox update fission info");
        try {
            if (response.params != null && response.params.optBoolean("result")) {
                //opt传递值的顺序为0：金币、1：现金、2：积分
                JSONObject data = response.params.optJSONObject("data");
                if (null != data) {
                    final JSONObject coinJson = data.optJSONObject("coin");
                    if (coinJson != null) {
                        final String coinTitle = coinJson.optString("title");
                        final int coinCount = coinJson.optInt("count");
                        // If fissionInfoListener is not set, this call throws into the catch,
                        // which logs the error and skips the remaining entries.
                        SdkManager.getInstance().fissionInfoListener.updateInfo(0, coinTitle, coinCount);
                    }
                    // The cash entry is read from the key change and sent as index 1.
                    final JSONObject cashJson = data.optJSONObject("change");
                    if (cashJson != null) {
                        final String cashTitle = cashJson.optString("title");
                        final int cashCount = cashJson.optInt("count");
                        SdkManager.getInstance().fissionInfoListener.updateInfo(1, cashTitle, cashCount);
                    }
                    final JSONObject pointsJson = data.optJSONObject("points");
                    if (pointsJson != null) {
                        final String pointsTitle = pointsJson.optString("title");
                        final int pointsCount = pointsJson.optInt("count");
                        SdkManager.getInstance().fissionInfoListener.updateInfo(2, pointsTitle, pointsCount);
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(TAG, "update gift info error");
            e.printStackTrace();
        }
    }

    /**
     * Action 1020 shows an ad through AdController.showAd using context, and only when params is
     * present. Unlike action 1004, it needs no activity and sends no reply.
     */
    public final void showAd(JsMessage response) {
        if (response.params != null && response.params.optBoolean("result")) {
            JSONObject data = response.params.optJSONObject("data");
            if (data != null) {
                String adUnitKey = data.optString("adunitkey");
                JSONObject params = data.optJSONObject("params");
                if (params != null) {
                    com.prirato.sdk.core.e.AdUnitInfo info = AdLoaderManager.getInstance().findAdInfo(adUnitKey, adUnits);
                    if (info != null) {
                        AdController.getInstance().showAd(context, info.unitId, info.type, params);
                    }
                }
            }
        }
    }

    /**
     * Action 1019 dismisses the ad for the key. Unknown keys and failed checks are ignored
     * silently, and no reply is sent.
     */
    public final void dismissAd(JsMessage response) {
        if (response.params != null) {
            if (response.params.optBoolean("result")) {
                JSONObject data = response.params.optJSONObject("data");
                if (data != null) {
                    String adUnitKey = data.optString("adunitkey");
                    com.prirato.sdk.core.e.AdUnitInfo info = AdLoaderManager.getInstance().findAdInfo(adUnitKey, adUnits);
                    if (info != null) {
                        AdController.getInstance().dismissAd(context, info.unitId, info.type);
                    }
                }
            }
        }
    }

    /**
     * Replies without checking params, with success always true. The advertising id, Android id,
     * MAC address and connection type go under response. Any lookup that throws loses the whole
     * reply.
     */
    public final void getDeviceInfo(JsMessage response) {
        try {
            JsMessage deviceInfo = new JsMessage(response.type);
            deviceInfo.callbackId = response.callbackId;
            JSONObject responseObj = new JSONObject();
            responseObj.putOpt("success", true);
            JSONObject dataObj = new JSONObject();
            dataObj.putOpt("appid", PriraTo.getAppId());
            dataObj.putOpt("bundleid", context.getPackageName());
            dataObj.putOpt("ifa", DataFlyerHelper.getInstance().getGAID(context));
            dataObj.putOpt("androidid", DataFlyerHelper.getInstance().getAndroidId(context));
            dataObj.putOpt("mac", CommonUtils.getMacAddress(context));
            dataObj.putOpt("connectiontype", CommonUtils.getConnectionType(context));
            responseObj.putOpt("response", dataObj);
            deviceInfo.data = responseObj;
            Logger.debug(TAG, "the call is " + deviceInfo.toString());
            webView.loadUrl("javascript:window.TaurusXJSBridge._handleMessageFromNative(" + deviceInfo.toString() + ")");
        } catch (Exception e) {
            Logger.debug(TAG, "json error");
        }
    }

    /**
     * Expects data whenever result is true. Only the exact usage-stats permission string opens the
     * settings page; anything else, including an empty string, does nothing.
     */
    public final void openUsageAccessSettings(JsMessage response) {
        if (response.params != null && response.params.optBoolean("result")) {
            JSONObject data = response.params.optJSONObject("data");
            String permission = data.optString("permission");
            int value = -1;
            if (!TextUtils.isEmpty(permission)) {
                // The hash switch is only a prefilter; the equals check decides, so a colliding
                // string still leaves value at -1.
                switch (permission.hashCode()) {
                    case -162862488:
                        if (permission.equals("android.permission.PACKAGE_USAGE_STATS")) {
                            value = 0;
                        }
                        break;
                }
            }
            switch (value) {
                case 0:
                    // The settings intent first targets this package. If starting it throws, the
                    // generic usage-access screen is opened instead.
                    try {
                        activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, Uri.parse("package:" + this.activity.getPackageName())));
                    } catch(Exception | Error e) {
                        // fall back to the settings page without a package uri
                        activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Ordinary permissions use checkCallingOrSelfPermission. Usage stats is an app op, so its mode
     * is read first.
     */
    public final void checkPermission(JsMessage response) {
        if (response.params != null && response.params.optBoolean("result")) {
            JSONObject data = response.params.optJSONObject("data");
            String permission = data.optString("permission");
            boolean granted = false;

            if (!TextUtils.isEmpty(permission)) {
                if (!permission.equals("android.permission.PACKAGE_USAGE_STATS")) {
                    granted = (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
                } else {
                    // 使用情况访问权限需通过 AppOps 判断
                    AppOpsManager appOps = (AppOpsManager) this.context.getSystemService(Context.APP_OPS_SERVICE);
                    int realMode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), this.context.getPackageName());
                    // In default mode, the manifest permission decides. Otherwise only mode 0
                    // (allowed) counts as granted, so ignored or errored modes reply false.
                    if (realMode == AppOpsManager.MODE_DEFAULT) {
                        granted = (this.context.checkCallingOrSelfPermission("android.permission.PACKAGE_USAGE_STATS") == PackageManager.PERMISSION_GRANTED);
                    } else {
                        granted = (realMode == 0);
                    }
                }
            }

            // The reply is always sent once result is true, with success false for an empty
            // permission.
            JsMessage call = new JsMessage(response.type);
            call.callbackId = response.callbackId;
            try {
                JSONObject object = new JSONObject();
                if (granted) {
                    object.put("success", true);
                } else {
                    object.put("success", false);
                }
                call.data = object;
                Logger.debug(TAG, "the call is " + call.toString());
                webView.loadUrl("javascript:window.TaurusXJSBridge._handleMessageFromNative(" + call.toString() + ")");
            } catch (Exception e) {
                Logger.debug(TAG, "json error");
            }
        }
    }

    /**
     * Expects data whenever result is true. A package counts as installed only if getPackageInfo
     * succeeds and its enabled setting is not DISABLED, so a present but disabled package replies
     * success false with no data.
     */
    public final void getInstallInfo(JsMessage response) {
        if (response.params != null && response.params.optBoolean("result")) {
            JSONObject data = response.params.optJSONObject("data");
            String bundle = data.optString("bundle");

            boolean installed = false;
            if (!TextUtils.isEmpty(bundle) && context != null) {
                PackageManager manager = context.getPackageManager();
                PackageInfo packageInfo = null;
                try {
                    packageInfo = manager.getPackageInfo(bundle, 0);
                } catch (Exception ignored) { }
                installed = ((packageInfo != null) &&
                        (manager.getApplicationEnabledSetting(bundle) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED));
            }

            JsMessage howSourceCall = new JsMessage(response.type);
            howSourceCall.callbackId = response.callbackId;

            try {
                JSONObject installObj = new JSONObject();
                if (installed) {
                    installObj.put("success", true);
                    JSONObject dataObj = new JSONObject();
                    String source = "";
                    if (context != null && !TextUtils.isEmpty(bundle)) {
                        PackageManager manager = context.getPackageManager();
                        // From API 30, the installer comes from InstallSourceInfo. When that is
                        // empty or throws, the older getInstallerPackageName is used, and null
                        // becomes "".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            try {
                                InstallSourceInfo installSourceInfo = manager.getInstallSourceInfo(bundle);

                                source = (installSourceInfo != null ? installSourceInfo.getInstallingPackageName() : "");
                            } catch (Exception | Error e) {
                                e.printStackTrace();
                            }
                        }

                        if (TextUtils.isEmpty(source)) {
                            source = manager.getInstallerPackageName(bundle);
                        }

                        if (source == null) {
                            source = "";
                        }
                    }

                    dataObj.put("source", source);

                    // installTime is the platform's firstInstallTime in milliseconds, or -1 when
                    // the second package lookup fails.
                    long installTime = -1;
                    if (context != null) {
                        PackageManager manager = context.getPackageManager();
                        PackageInfo packageInfo = null;
                        try {
                            packageInfo = manager.getPackageInfo(bundle, 0);
                        } catch (Exception ignored) { }

                        installTime = packageInfo != null ? packageInfo.firstInstallTime : installTime;
                    }
                    dataObj.put("installTime", installTime);

                    installObj.put("data", dataObj);
                } else {
                    installObj.put("success", false);
                }

                howSourceCall.data = installObj;
                Logger.debug(TAG, "the call is " + howSourceCall.toString());
                webView.loadUrl("javascript:window.TaurusXJSBridge._handleMessageFromNative(" + howSourceCall.toString() + ")");
            } catch (Exception e) {
                Logger.debug(TAG, "json error");
            }
        }
    }

    /**
     * Expects data whenever result is true. Type 1 starts the package's launch intent if one
     * exists; 3 goes to ContentLauncher, using the activity when attached; 2 or any other value
     * opens the content as a URL. Empty content does nothing.
     */
    public final void launchApp(JsMessage response) {
        if (response.params != null) {
            if (response.params.optBoolean("result")) {
                JSONObject data = response.params.optJSONObject("data");
                int launch_type = data.optInt("type");
                String launch_value = data.optString("content");
                if (!TextUtils.isEmpty(launch_value)) {
                    // 启动应用
                    if (launch_type == 1) {
                        Intent startIntent =  null;
                        try {
                            // When the package has no launch intent, nothing starts and nothing is
                            // reported.
                            startIntent = this.context.getPackageManager().getLaunchIntentForPackage(launch_value);
                            if(startIntent != null){
                                this.context.startActivity(startIntent);
                            }
                        } catch (Exception | Error e) {
                            e.printStackTrace();
                        }
                    } else if (launch_type == 2) {
                        CommonUtils.openUrl(this.context,launch_value);
                    } else if (launch_type == 3) {
                        if (activity != null) {
                            ContentLauncher.getInstance().launch(activity, launch_value);
                        } else {
                            ContentLauncher.getInstance().launch(this.context, launch_value);
                        }
                    } else {
                        CommonUtils.openUrl(this.context,launch_value);
                    }
                }
            }
        }
    }

    public final void onIgnored() {
    }

    public void handleIgnoredCall(JsMessage response) {

    }

    /**
     * Asks each registered share callback to generate a URL for the page's key with stringified
     * shareParams, and answers through sendShareResult. With both callbacks set, the page can get
     * two replies for one callbackId; with none set, it gets no reply.
     */
    public final void handleShareUrl(final JsMessage response) {
        if (response.params != null) {
            if (response.params.optBoolean("result")) {
                JSONObject data = response.params.optJSONObject("data");
                if (data != null) {
                    String key = data.optString("url");
                    HashMap<String, Object> paramsJson = new HashMap<>();
                    JSONObject param = data.optJSONObject("shareParams");
                    if (param != null) {
                        Iterator<String> iterator = param.keys();
                        while (iterator.hasNext()) {
                            String objKey = iterator.next();
                            paramsJson.put(objKey, param.optString(objKey));
                        }
                    }
                    if (shareCallback != null) {
                        shareCallback.genShareUrl(key, paramsJson, new ShareResultCallback() {
                            @Override
                            public void onResultForGen(String url, int code, String message) {
                                // When code is 0 the message is blanked; either way,
                                // sendShareResult judges success by the URL.
                                if (code == 0) {
                                    sendShareResult(response, url, 0, "");
                                } else {
                                    sendShareResult(response, url, code, message);
                                }
                            }

                            @Override
                            public void onResultForShare(int code, String message) {
                            }
                        });
                    }

                    if (shareCallbackNew != null) {
                        shareCallbackNew.genShareUrl(key, paramsJson, new ShareResultCallback() {
                            @Override
                            public void onResultForGen(String url, int code, String message) {
                                if (code == 0) {
                                    sendShareResult(response, url,  0, "");
                                } else {
                                    sendShareResult(response, url,  code, message);
                                }
                            }

                            @Override
                            public void onResultForShare(int code, String message) {

                            }
                        });
                    }
                } else {
                    // Each missing precondition replies failure code -1 with its own message, so
                    // the page can tell them apart.
                    sendShareResult(response, null, -1, "h5 data is null");
                }
            } else {
                sendShareResult(response, null, -1, "h5 result not 0");
            }
        } else {
            sendShareResult(response, null, -1, "h5 params is null");
        }
    }

    /**
     * Registration is asynchronous. Its callback turns the outcome into event 3008, and the page
     * gets no direct reply to this call.
     */
    public final void bindWeChat(JsMessage response) {
        Log.d("rox", "rox begin to bind WeChat");

        if (response.params != null) {
            if (response.params.optBoolean("result")) {
                SdkManager.getInstance().weChatBinder.registerWeChat(new WeChatResultCallback() {
                    @Override
                    public void onResult(boolean result, String errMsg) {
                        Logger.debug(TAG, "bind result is " + result + "and reason : " + errMsg);
                        notifyWeChatBindResult(result);
                    }
                });
            }
        }
    }

    /**
     * clicktype 1 asks the notice callback to log in. Any other value, missing data or result
     * false closes it. Missing params does nothing.
     */
    public final void handleNoticeClick(final JsMessage response) {
        if (response.params != null) {
            if (response.params.optBoolean("result")) {
                JSONObject data = response.params.optJSONObject("data");
                if (data != null) {
                    int clickType = data.optInt("clicktype");
                    if (clickType == 1) {
                        if (noticeCallback != null) {
                            noticeCallback.login();
                        }
                    } else {
                        if (noticeCallback != null) {
                            noticeCallback.close();
                        }
                    }
                } else {
                    if (noticeCallback != null) {
                        noticeCallback.close();
                    }
                }
            } else {
                if (noticeCallback != null) {
                    noticeCallback.close();
                }
            }
        }
    }

    /**
     * Opens url in WebOpenActivity with the given title, which may be empty. An empty url or
     * failed checks do nothing, and no reply is sent in either case.
     */
    public void openWebPage(JsMessage response) {
        if (response.params != null) {
            if (response.params.optBoolean("result")) {
                JSONObject data = response.params.optJSONObject("data");
                if (data != null) {
                    String url = data.optString("url");
                    String title = data.optString("title");
                    if (!TextUtils.isEmpty(url)) {
                        WebOpenActivity.start(context, url, title);
                    }
                }
            }
        }
    }

    /**
     * Forwards an HTTP request for the page. serverType 2 runs a RequestTask with the params,
     * context and host; other types go to HttpUtils.sendNetworkRequest with method and serverType.
     * Both listeners answer in the same format.
     */
    public final void handleHttpRequest(final JsMessage response) {
        if (response.params != null) {
            // data is read before result is checked. When result is false, nothing is sent back at
            // all.
            JSONObject data = response.params.optJSONObject("data");
            if (response.params.optBoolean("result")) {
                if (data != null) {
                    String value = data.optString("host");
                    int method = data.optInt("method");
                    JSONObject params = data.optJSONObject("params");
                    int serverType = data.optInt("serverType");
                    if (serverType == 2) {
                        ThreadPoolHelper.getThreadPool().execute(new RequestTask(params, context, value, new JsonRequestHelper.OnRequestListener() {
                            @Override
                            public void onFail(int code) {
                                // A failure replies success false, with the transport code under
                                // response.code.
                                try {
                                    JsMessage call = new JsMessage("call");
                                    call.callbackId = response.callbackId;
                                    JSONObject object2 = new JSONObject();
                                    object2.putOpt("success", false);
                                    JSONObject object3 = new JSONObject();
                                    object3.putOpt("code", code);
                                    object2.putOpt("response", object3);
                                    call.data = object2;
                                    Logger.debug(TAG, "the call is " + call.toString());
                                    // The reply is posted because the listener runs on a pool
                                    // thread, and loadUrl must happen on the WebView's thread.
                                    webView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            webView.loadUrl("javascript:window.TaurusXJSBridge._handleMessageFromNative(" + call.toString() + ")");
                                        }
                                    });
                                } catch (Exception e) {
                                    Logger.debug(TAG, "play error");
                                }
                            }

                            @Override
                            public void onSuccess(String result) {
                                Logger.debug(TAG, "Send network response " + result);
                                try {
                                    final JsMessage call = new JsMessage("call");
                                    call.callbackId = response.callbackId;
                                    JSONObject object2 = new JSONObject();
                                    object2.putOpt("success", true);
                                    // A body that is not JSON leaves response out but still
                                    // replies success true, so the page can receive a success with
                                    // no payload.
                                    try {
                                        JSONObject resultObj = new JSONObject(result);
                                        object2.putOpt("response", resultObj);
                                    } catch (Exception | Error e) {
                                        e.printStackTrace();
                                    }
                                    call.data = object2;
                                    Logger.debug(TAG, "the call is " + call.toString());
                                    webView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            webView.loadUrl("javascript:window.TaurusXJSBridge._handleMessageFromNative(" + call.toString() + ")");
                                        }
                                    });
                                } catch (Exception e) {
                                    Logger.debug(TAG, "play error");
                                }
                            }
                        }));
                    } else {
                        // Same reply shapes as the serverType 2 listener. Only the request path
                        // differs.
                        final JsonRequestHelper.OnRequestListener listener = new JsonRequestHelper.OnRequestListener() {
                            @Override
                            public void onFail(int code) {
                                try {
                                    JsMessage call = new JsMessage("call");
                                    call.callbackId = response.callbackId;
                                    JSONObject object2 = new JSONObject();
                                    object2.putOpt("success", false);
                                    JSONObject object3 = new JSONObject();
                                    object3.putOpt("code", code);
                                    object2.putOpt("response", object3);
                                    call.data = object2;
                                    Logger.debug(TAG, "the call is " + call.toString());
                                    webView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            webView.loadUrl("javascript:window.TaurusXJSBridge._handleMessageFromNative(" + call.toString() + ")");
                                        }
                                    });
                                } catch (Exception e) {
                                    Logger.debug(TAG, "play error");
                                }
                            }

                            @Override
                            public void onSuccess(String result) {
                                Logger.debug(TAG, "Send network response " + result);
                                try {
                                    final JsMessage call = new JsMessage("call");
                                    call.callbackId = response.callbackId;
                                    JSONObject object2 = new JSONObject();
                                    object2.putOpt("success", true);
                                    try {
                                        JSONObject resultObj = new JSONObject(result);
                                        object2.putOpt("response", resultObj);
                                    } catch (Exception | Error e) {
                                        e.printStackTrace();
                                    }

                                    call.data = object2;
                                    Logger.debug(TAG, "the call is " + call.toString());
                                    webView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            webView.loadUrl("javascript:window.TaurusXJSBridge._handleMessageFromNative(" + call.toString() + ")");
                                        }
                                    });
                                } catch (Exception e) {
                                    Logger.debug(TAG, "play error");
                                }
                            }
                        };
                        // sendNetworkRequest blocks: it runs off the WebView's thread like the serverType 2 request.
                        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                HttpUtils.sendNetworkRequest(context, value, method, params, serverType, listener);
                            }
                        });
                    }
                } else {
                    // Missing data replies success false with code -100, the same as action 1011.
                    try {
                        JsMessage call = new JsMessage("call");
                        call.callbackId = response.callbackId;

                        JSONObject object = new JSONObject();
                        object.putOpt("success", false);

                        JSONObject object2 = new JSONObject();
                        object2.putOpt("code", -100);

                        object.putOpt("response", object2);
                        call.data = object;
                        Logger.debug(TAG, "the call is " + call.toString());
                        webView.post(new JsMessageRunnable(HabitOfferCard.this, call));
                    } catch (Exception e) {
                        Logger.debug(TAG, "play error");
                    }
                }
            }
        }
    }

    /**
     * Replies without checking params. The stored user data is read twice and parsed; an empty
     * store yields an empty object, and invalid JSON aborts the reply. Unlike most replies, it has
     * no success flag.
     */
    public final void getUserData(JsMessage response) {

        JsMessage userDataCall = new JsMessage(response.type);
        userDataCall.callbackId = response.callbackId;
        try {

            JSONObject success = new JSONObject();

            if (!TextUtils.isEmpty(UserInfoStore.getInstance().getUserInfo(context, activityId))) {
                success.putOpt("userData", new JSONObject(UserInfoStore.getInstance().getUserInfo(context, activityId)));
            } else {
                success.putOpt("userData", new JSONObject());
            }

            userDataCall.data = success;
            Logger.debug(TAG, "the call is " + userDataCall.toString());
            webView.loadUrl("javascript:window.TaurusXJSBridge._handleMessageFromNative(" + userDataCall.toString() + ")");
        } catch (Exception e) {
            Logger.debug(TAG, "json error");
        }
    }

    /**
     * Expects data whenever result is true. start_time defaults to 0 when absent and is passed
     * unchanged to UsageStatsHelper.getDuration.
     */
    public final void getPlayDuration(JsMessage response) {
        if (response.params != null) {
            if (response.params.optBoolean("result")) {
                JSONObject data = response.params.optJSONObject("data");
                long startTime = data.optLong("start_time");
                String pkg = data.optString("pkg");

                JsMessage call = new JsMessage(response.type);
                call.callbackId = response.callbackId;
                try {
                    JSONObject object = new JSONObject();

                    if (!TextUtils.isEmpty(pkg)) {
                        // The helper is created lazily in its shared static field on first use,
                        // with this handler's context, and reused after that.
                        if (UsageStatsHelper.instance == null) {
                            UsageStatsHelper.instance = new UsageStatsHelper(context);
                        }
                        object.put("duration", UsageStatsHelper.instance.getDuration(pkg, startTime));
                    } else {
                        // An empty pkg replies duration 0 without touching usage stats.
                        object.put("duration", 0);
                    }
                    call.data = object;
                    Logger.debug(TAG, "the call is " + call.toString());
                    webView.loadUrl("javascript:window.TaurusXJSBridge._handleMessageFromNative(" + call.toString() + ")");
                } catch (Exception e) {
                    Logger.debug(TAG, "json error");
                }
            }
        }
    }
}
