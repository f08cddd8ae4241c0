/*
 * Singleton that sends a device fingerprint report over HTTP. initSDK must run first to store the
 * application context, the app id, a session id and an OkHttpClient. Each reportFPInfo then builds
 * the JSON report and posts it on a pool thread. The server address is read from the SDK settings
 * on every send, so a missing value fails only that send.
 */
package com.meta.fraud.sdk;

import android.content.Context;
import android.text.TextUtils;

import app.config2.JsonConfig;
import bs.offerwall5.Logger;
import bs.offerwall5.ThreadPoolHelper;
import bs.sdkconfig.SdkConfigLoader;

import com.meta.fraud.sdk.util.InfoGenerator;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The fraud-fingerprint SDK: once initialised it collects the device fingerprint (InfoGenerator)
 * and posts it, with the app id, a session id and the offer-wall request id, to the fraud server
 * named by "fraud_url" in the settings file.
 */
public class MetaFraud {

    public static final MetaFraud instance = new MetaFraud();

    public static MetaFraud getInstance() {
        return instance;
    }

    public Context appContext;
    public String appId;
    public String sessionId;
    public OkHttpClient client;

    /**
     * Calling it again makes a new session id and client; reports already queued use whichever
     * client is set when they run.
     */
    public synchronized void initSDK(Context context, String appId) {
        appContext = context.getApplicationContext();
        this.appId = appId;
        sessionId = InfoGenerator.generateSessionId(appContext);
        client = new OkHttpClient();
    }

    /**
     * appContext serves as the init flag; only initSDK sets it.
     */
    public boolean hasInit() {
        return appContext != null;
    }

    /**
     * Sends the fingerprint for one offer-wall request; does nothing before initSDK.
     */
    public void reportFPInfo(Context context, final String rtId) {
        if (!hasInit()) {
            Logger.debug("MetaFraud", "reportFPInfo before initSDK");
            return;
        }
        // Fingerprinting and the blocking HTTP call run off the caller's thread; the boolean from
        // send is dropped.
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                send(buildReport(rtId));
            }
        });
    }

    public final JSONObject buildReport(String rtId) {
        JSONObject report = new JSONObject();
        try {
            Map<String, Object> info = InfoGenerator.generateFPInfo(appContext);
            report.put("app_id", appId);
            report.put("session_id", sessionId);
            report.put("rt_id", rtId);
            report.put("info", InfoGenerator.changeMapToJson(info));
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return report;
    }

    /**
     * Returns true only for a 2xx answer; false when the address is missing or the call throws.
     */
    public final boolean send(JSONObject report) {
        String url = SdkConfigLoader.getInstance().getString("fraud_url");
        if (TextUtils.isEmpty(url)) {
            Logger.error("MetaFraud", "no fraud_url in " + SdkConfigLoader.CONFIG_FILE);
            return false;
        }
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(JsonConfig.JSON_MEDIA_TYPE, report.toString())).build();
        // try-with-resources closes the response, releasing its connection even though the body is
        // never read.
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful();
        } catch (Exception e) {
            Logger.error("MetaFraud", "reportFPInfo failed: " + e);
            return false;
        }
    }
}
