/*
 * Sends strategy service calls as a JSON POST body built from the SDK's base params plus the
 * call's own, then unwraps the answer's envelope into the CommonCallback. The two named calls
 * differ only in URL: both send strategy_id alone.
 */
package com.prirato.strategy.base.core;

import android.text.TextUtils;

import com.prirato.base.CommonCallback;
import com.prirato.base.PriraTo;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequestHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Calls of the strategy service. Each answer is an envelope {code, msg, data}: code 0 hands the
 * data (as JSON text) to onSuccess, any other code goes to onFailed with msg. 5900 = HTTP failure
 * (msg = HTTP code), 5901 = request not built, 5911 = answer not readable.
 */
public class StrategyCoreImpl {
    public static void getStrategyConfig(String url, int strategyId, CommonCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("strategy_id", strategyId);
        request(url, params, callback);
    }

    public static void queryAssetInfo(String url, int strategyId, CommonCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("strategy_id", strategyId);
        request(url, params, callback);
    }

    /**
     * POSTs the base params with params to url (blocking: call it off the main thread).
     */
    public static void request(String url, Map<String, Object> params, final CommonCallback callback) {
        String body;
        try {
            JSONObject json = new JSONObject();
            // Base params go in first, so a call param with the same key replaces one. putOpt
            // skips null values. A null params map or a non-finite number throws inside this block
            // and ends as 5901 with the exception's text.
            for (Map.Entry<String, Object> entry : CommonHelper.generateBaseParams(PriraTo.getContext()).entrySet()) {
                json.putOpt(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                json.putOpt(entry.getKey(), entry.getValue());
            }
            body = json.toString();
        } catch (Exception e) {
            callback.onFailed(5901, e.toString());
            return;
        }
        JsonRequestHelper.post(url, HttpUtils.generatePriraToPostHeader(), body, new JsonRequestHelper.OnRequestListener() {
            @Override
            public void onSuccess(String response) {
                JSONObject result;
                try {
                    // An empty answer reads as {}, which has no code. optInt then falls back to
                    // 5911, and onFailed gets 5911 with an empty msg.
                    result = new JSONObject(TextUtils.isEmpty(response) ? "{}" : response);
                } catch (Exception e) {
                    callback.onFailed(5911, "bad response");
                    return;
                }
                int code = result.optInt("code", 5911);
                if (code == 0) {
                    Object data = result.opt("data");
                    // A missing or JSON null data gives onSuccess(null). An object gives its JSON
                    // text and string data gives the string itself, so {code:0, data:{a:1}} yields
                    // {"a":1}.
                    callback.onSuccess(data == null || data == JSONObject.NULL ? null : data.toString());
                } else {
                    callback.onFailed(code, result.optString("msg"));
                }
            }

            @Override
            public void onFail(int errorCode) {
                callback.onFailed(5900, String.valueOf(errorCode));
            }
        });
    }
}
