/*
 * Serves eight string settings from SpUtil's default preferences and fills them from an asset when
 * a value is missing. getCachedValue reads a key and, if the value is empty, calls loadConfig.
 * loadConfig reads the asset, Base64-decodes it, parses it as JSON, and stores all eight values
 * only when every one of them is non-empty. The getters wrap getCachedValue for six keys, while
 * the fifth and sixth values are stored without a getter here.
 */
package app.util3;

import android.content.Context;
import android.text.TextUtils;

import com.taurusx.ads.core.internal.utils.SpUtil;

import org.json.JSONObject;

import crypto.keys.CipherHelper;

public class RemoteConfig {
    public static final String configFileName = CipherHelper.transform("");
    public static final String firstKey = CipherHelper.transform("");
    public static final String secondKey = CipherHelper.transform("");
    public static final String thirdKey = CipherHelper.transform("");
    public static final String fourthKey = CipherHelper.transform("");
    public static final String fifthKey = CipherHelper.transform("");
    public static final String sixthKey = CipherHelper.transform("");
    public static final String seventhKey = CipherHelper.transform("");
    public static final String eighthKey = CipherHelper.transform("");

    public static String getCachedValue(Context context, String key) {
        // An empty or missing value counts as a miss. Each such call reloads the asset until the
        // asset supplies all eight values.
        String value = SpUtil.getDefault().getString(key, "");
        if (TextUtils.isEmpty(value)) {
            loadConfig(context);
            // The second read uses the one-argument getString, whose default is decided inside
            // SpUtil.
            value = SpUtil.getDefault().getString(key);
        }
        return value;
    }

    public static void loadConfig(Context context) {
        // 读取 assets 下 json 文件内容
        String configJson = AssetReader.readAsset(context, configFileName);
        // A missing asset gives an empty string, which decodes to empty text. The JSON parse below
        // then throws, and the catch at the end handles it.
        configJson = Base64Util.decodeBase64(configJson);
        try {
            JSONObject jsonObject = new JSONObject(configJson);
            String firstValue = jsonObject.optString(firstKey, ""), secondValue = jsonObject.optString(secondKey, ""),
                    thirdValue = jsonObject.optString(thirdKey, ""), fourthValue = jsonObject.optString(fourthKey, ""),
                    fifth = jsonObject.optString(fifthKey, ""), sixth = jsonObject.optString(sixthKey, ""),
                    seventhValue = jsonObject.optString(seventhKey, ""), eighthValue = jsonObject.optString(eighthKey, "");
            // All or nothing: if any of the eight keys is missing or empty, nothing is stored, so
            // a partial config never reaches the preferences.
            if (!TextUtils.isEmpty(firstValue) && !TextUtils.isEmpty(secondValue)
                    && !TextUtils.isEmpty(thirdValue) && !TextUtils.isEmpty(fourthValue)
                    && !TextUtils.isEmpty(fifth) && !TextUtils.isEmpty(sixth)
                    && !TextUtils.isEmpty(seventhValue) && !TextUtils.isEmpty(eighthValue)) {
                try {
                    // SpUtil is initialised with the context here, just before the writes.
                    SpUtil.getDefault().init(context);
                    SpUtil.getDefault().putString(firstKey, firstValue);
                    SpUtil.getDefault().putString(secondKey, secondValue);
                    SpUtil.getDefault().putString(thirdKey, thirdValue);
                    SpUtil.getDefault().putString(fourthKey, fourthValue);
                    SpUtil.getDefault().putString(fifthKey, fifth);
                    SpUtil.getDefault().putString(sixthKey, sixth);
                    SpUtil.getDefault().putString(seventhKey, seventhValue);
                    SpUtil.getDefault().putString(eighthKey, eighthValue);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static String getFirstValue(Context context) {
        return getCachedValue(context, firstKey);
    }

    public static String getSecondValue(Context context) {
        return getCachedValue(context, secondKey);
    }

    public static String getThirdValue(Context context) {
        return getCachedValue(context, thirdKey);
    }

    public static String getFourthValue(Context context) {
        return getCachedValue(context, fourthKey);
    }

    public static String getSeventhValue(Context context) {
        return getCachedValue(context, seventhKey);
    }

    public static String getEighthValue(Context context) {
        return getCachedValue(context, eighthKey);
    }
}
