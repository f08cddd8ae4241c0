/*
 * Wraps the AppsFlyer SDK: initAppsFlyer configures and starts it with a conversion listener, and
 * the logEvent helpers forward named events to it. When conversion data arrives, selected
 * attributes are written to LuckyHealthPrefs, and the stored media source is then read back to set
 * up RangersAppLogHelper and a Firebase Analytics user property. Only initAppsFlyer registers the
 * listener and starts the SDK. Setup failures there are caught and printed rather than thrown.
 */
package app.appsflyer;

import android.content.Context;

import bs.d5.LuckyHealthPrefs;
import bs.offerwall5.Logger;
import app.withdraw.PriraToManager;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.lannera.step.water.reminder.money.sweat.event.rangersapplog.RangersAppLogHelper;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class AppsFlyerHelper {

    /**
     * Catches Errors as well as Exceptions and falls back to an empty string, so the version
     * lookup inside initAppsFlyer's first log line cannot abort it.
     */
    public static String getSdkVersion() {
        String version = "";
        try {
            version = AppsFlyerLib.getInstance().getSdkVersion();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Unlike getSdkVersion, nothing is caught here; the conversion callback also calls it to tag
     * the RangersAppLog profile.
     */
    public static String getAppsFlyerUid(Context context) {
        String uid = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        Logger.debug("AppsFlyerHelper", "getUID: " + uid);
        return uid;
    }


    public static void initAppsFlyer(Context context,String devKey, boolean debug) {

        Logger.debug("AppsFlyerHelper", "initAppsFlyer [" + getSdkVersion() + "]");
        try {
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    Logger.debug("AppsFlyerHelper", "=== onConversionDataSuccess ===");
                    // Campaign is never stored in prefs, only passed to setProfile_AppsFlyer, and
                    // stays empty when the attribute is missing or null.
                    String campaign = "";
                    for (String attrName : conversionData.keySet()) {
                        final Object attrValue = conversionData.get(attrName);
                        Logger.debug("AppsFlyerHelper", "attribute: " + attrName + " = " + attrValue);
                        // Null values are skipped, so a null attribute leaves any previously
                        // stored preference unchanged.
                        if (attrValue != null) {
                            if ("af_status".equals(attrName)) {
                                LuckyHealthPrefs.instance.setAfStatus(context, attrValue.toString());
                            }
                            if ("media_source".equals(attrName)) {
                                final String mediaSource = attrValue.toString();
                                LuckyHealthPrefs.instance.setAfMediaSource(context, mediaSource);
                            }
                            if ("campaign".equals(attrName)) {
                                campaign = attrValue.toString();
                            }
                            if ("utm_content".equals(attrName)) {
                                final String utmContent = attrValue.toString();
                                LuckyHealthPrefs.instance.setAfUtmContent(context, utmContent);
                            }
                            if ("invite_id".equals(attrName)) {
                                final String inviteId = attrValue.toString();
                                Logger.debug("AppsFlyerHelper", "invite id : " + inviteId);
                                // The invite id is stored before bindInviter runs, and bindInviter
                                // is called once for each invite_id attribute seen.
                                LuckyHealthPrefs.instance.setAfInviteId(context, inviteId);
                                // 绑定邀请码
                                PriraToManager.getInstance().bindInviter(context);
                            }
                        }
                    }

                    // Organic installs are recorded with "Organic" as their media source
                    if ("Organic".equalsIgnoreCase(LuckyHealthPrefs.instance.getAfStatus(context))) {
                        // This runs after the loop, so it overrides a media_source from the same
                        // callback. For example, af_status "organic" with media_source "x" ends up
                        // stored as "Organic". Because af_status is read from prefs, a value saved
                        // by an earlier callback also applies.
                        LuckyHealthPrefs.instance.setAfMediaSource(context, "Organic");
                    }

                    // The value is read back from prefs rather than from the map, so a previously
                    // stored media source is used when this callback has none.
                    String mediaSource = LuckyHealthPrefs.instance.getAfMediaSource(context);
                    RangersAppLogHelper.init(context, "YOUR_APP_ID", "fitgift", mediaSource, false);
                    RangersAppLogHelper.setProfile_AppsFlyer(AppsFlyerHelper.getAppsFlyerUid(context), mediaSource, campaign);
                    // FirebaseApp is initialized before FirebaseAnalytics.getInstance is used on
                    // this path.
                    FirebaseApp.initializeApp(context);
                    FirebaseAnalytics.getInstance(context)
                            .setUserProperty("appsflyer_media_source", mediaSource);

                    Logger.debug("AppsFlyerHelper", "=== onConversionDataSuccess ===");
                }

                @Override
                public void onConversionDataFail(String error) {
                    Logger.debug("AppsFlyerHelper", "onConversionDataFail: " + error);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {
                    Logger.debug("AppsFlyerHelper", "=== onAppOpenAttribution ===");
                    for (String attrName : attributionData.keySet()) {
                        Logger.debug("AppsFlyerHelper", "attribute: " + attrName + " = " + attributionData.get(attrName));
                    }
                    Logger.debug("AppsFlyerHelper", "=== onAppOpenAttribution ===");
                }

                @Override
                public void onAttributionFailure(String error) {
                    Logger.debug("AppsFlyerHelper", "onAttributionFailure: " + error);
                }
            };

            // Debug logging and IMEI and Android ID collection are set before init and start.
            // APP_START is logged only after start, with no parameters.
            AppsFlyerLib.getInstance().setDebugLog(debug);
            AppsFlyerLib.getInstance().setCollectIMEI(true);
            AppsFlyerLib.getInstance().setCollectAndroidID(true);
            AppsFlyerLib.getInstance().init(devKey, conversionListener, context);
            AppsFlyerLib.getInstance().start(context);
            AppsFlyerLib.getInstance().logEvent(context, "APP_START", null);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }


    /**
     * Delegates with a null parameter map.
     */
    public static void logEvent(Context context, String name) {
        logEventWithParams(context, name, null);
    }

    /**
     * This call has no try/catch, unlike initAppsFlyer, so SDK exceptions reach the caller; a null
     * map is logged as "null".
     */
    public static void logEventWithParams(Context context, String name, Map<String, Object> map) {
        Logger.debug("AppsFlyerHelper", "logEvent: " + name + ", value: " + map);
        AppsFlyerLib.getInstance().logEvent(context, name, map);
    }


}
