package app.config;

import android.content.Context;
import android.os.Bundle;

import app.appsflyer.AppsFlyerHelper;
import bs.offerwall5.Logger;

import bs.offerwall5.ThreadPoolHelper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;

public class AnalyticsHelper {
    public static void initialize(Context context) {
        FirebaseApp.initializeApp(context);
        FirebaseAnalytics.getInstance(context).setUserProperty("appsflyer_device_id", AppsFlyerHelper.getAppsFlyerUid(context));
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                FirebaseAnalytics.getInstance(context).setUserProperty("openudid", OpenUDIDClient.getOpenUDID(context));
            }
        });

        RemoteConfig.getInstance().init(context);
    }

    public static void logEvent2(Context context, String eventName) {
        logEventWithBundle(context, eventName, null);
    }

    public static void logEventWithBundle(Context context, String eventName, Bundle param) {
        Logger.debug("FirebaseHelper", "logEvent, eventName: " + eventName + ", eventValue: " + param);
        FirebaseAnalytics.getInstance(context).logEvent(eventName, param);
    }
}
