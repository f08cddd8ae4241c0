/*
 * Builds a canonical string from the params, HMACs it with the secret and returns lowercase hex.
 */
package app.util;

import android.text.TextUtils;

import com.prirato.base.PriraTo;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs the scene's request parameters: HMAC-SHA256 (hex) of "k1=v1&k2=v2…" in key order, keyed by the
 * given secret (the SDK's app id by default). "" when there is no secret.
 */
public class SignUtil {

    public static String sign(HashMap<String, Object> params) {
        // The secret comes from PriraTo.getAppId() at call time.
        return sign(params, PriraTo.getAppId());
    }

    public static String sign(Map<String, Object> params, String secret) {
        if (TextUtils.isEmpty(secret) || params == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        // TreeMap sorts by key so the order is fixed: {b=2, a=1} becomes "a=1&b=2"; a null value
        // is written as "null".
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes to two digits, so -1 gives "ff"; the
                // 32-byte digest yields 64 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any crypto failure yields "" just like a missing secret.
            return "";
        }
    }
}
