/*
 * Collects parameters and device facts for the scene bridge. Report maps hold only non-empty scene
 * values. Signed maps merge the SDK base parameters with the caller's and add a timestamp in
 * seconds before signing. The device helpers read package, display and network state, and answer
 * "" or "none" when nothing can be read.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

import app.util.SignUtil;
import bs.redirect.StoreNavigator;

import com.prirato.base.core.CommonHelper;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;

/**
 * Helpers of the scene bridge: report and request parameters, app and device facts, opening a link.
 */
public class CommonUtils {

    /** The scene's report parameters: its key and its activity id. */
    public static HashMap<String, Object> buildReportParams(String sceneKey, com.prirato.sdk.core.e.SceneInfo info) {
        HashMap<String, Object> params = new HashMap<>();
        // Empty or null values are left out, so an empty key with no info gives an empty map.
        if (!TextUtils.isEmpty(sceneKey)) {
            params.put("scene_key", sceneKey);
        }
        if (info != null && !TextUtils.isEmpty(info.activityId)) {
            params.put("activity_id", info.activityId);
        }
        return params;
    }

    /**
     * The SDK's base parameters plus params, with a timestamp and their signature keyed by key.
     */
    public static HashMap<String, Object> buildSignedParams(Context context, HashMap<String, Object> params, String key) {
        HashMap<String, Object> signed = CommonHelper.generateBaseParams(context);
        if (params != null) {
            // Caller keys override base keys of the same name; a null params adds only timestamp
            // and sign.
            signed.putAll(params);
        }
        // The timestamp is in seconds, not milliseconds: 123456789 ms becomes 123456. It goes in
        // before signing so the signature covers it, while sign itself is added afterwards and is
        // not part of what was signed.
        signed.put("timestamp", System.currentTimeMillis() / 1000);
        signed.put("sign", SignUtil.sign(signed, key));
        return signed;
    }

    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package with no version name and a missing package both give "", never null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The Wi-Fi interface's hardware address, "" when the system hides it. */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 counts; if none exists, the loop ends and "" is
                // returned.
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null) {
                    return "";
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : address) {
                    if (mac.length() > 0) {
                        mac.append(':');
                    }
                    // Masking with 0xff turns a negative byte into 0..255 before formatting, so
                    // the bytes 0x0A and 0xFF give "0A:FF".
                    mac.append(String.format("%02X", b & 0xff));
                }
                return mac.toString();
            }
        } catch (Exception | Error ignored) {
            // no interfaces readable
        }
        return "";
    }

    /** "wifi", "cellular", "ethernet", "other" or "none". */
    public static String getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return "none";
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) {
            return "none";
        }
        // The checks run in this order, so a network with both Wi-Fi and cellular transports
        // reports "wifi".
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "cellular";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ethernet";
        }
        return "other";
    }

    /** Opens url in the browser (or the app that handles it). */
    public static void openUrl(Context context, String url) {
        StoreNavigator.openBrowserByUrl(context, url);
    }
}
