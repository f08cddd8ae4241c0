/*
 * Builds the URL, headers and body of an SDK request and passes them to JsonRequestHelper, which
 * performs it. sendNetworkRequest merges the caller's JSON params over the base params, then sends
 * either a GET with a query string or a JSON POST.
 */
package com.prirato.base.roxhttp;

import android.content.Context;
import android.net.Uri;

import com.prirato.base.PriraTo;
import com.prirato.base.core.CommonHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * URL and header helpers of the SDK's requests.
 */
public class HttpUtils {
    public static final int METHOD_GET = 0;

    public static String generateGetUrl(String url, HashMap<String, String> headers, HashMap<String, Object> params) {
        // With null or empty params the url comes back unchanged.
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Each value goes through String.valueOf, so null becomes "null" and ts its decimal
            // digits; the builder percent-encodes keys and values.
            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build().toString();
    }

    public static HashMap<String, String> generatePriraToHeader() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-App-Id", PriraTo.getAppId());
        headers.put("X-User-Id", PriraTo.getUserId());
        return headers;
    }

    public static HashMap<String, String> generatePriraToPostHeader() {
        HashMap<String, String> headers = generatePriraToHeader();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    /**
     * Sends params with the SDK's base params to host: a GET with a query for method 0, else a
     * JSON POST. serverType 1 adds the SDK headers.
     */
    public static void sendNetworkRequest(Context context, String host, int method, JSONObject params, int serverType, JsonRequestHelper.OnRequestListener listener) {
        HashMap<String, Object> all = CommonHelper.generateBaseParams(context);
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Caller keys override base keys of the same name; a "country" in params replaces
                // the locale's code.
                all.put(key, params.opt(key));
            }
        }
        // Any serverType other than 1 sends no extra headers, not even Content-Type; the POST body
        // still carries its JSON media type from JsonRequestHelper.
        HashMap<String, String> headers = serverType == 1 ? generatePriraToPostHeader() : null;
        // Any method value other than 0 is sent as a POST.
        if (method == METHOD_GET) {
            JsonRequestHelper.get(generateGetUrl(host, headers, all), headers, listener);
        } else {
            JsonRequestHelper.post(host, headers, new JSONObject(all).toString(), listener);
        }
    }
}
