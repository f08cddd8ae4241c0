/*
 * Builds one fresh map and lets three generator calls fill it in sequence. A later call can
 * overwrite a key written by an earlier one, so the order of the calls matters.
 */
package core.util;

import android.content.Context;

import com.meta.fraud.sdk.util.InfoGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * The whole fingerprint: device, accessibility and environment information.
 */
public class FingerprintCollector {

    public static Map<String, Object> collect(Context context) {
        Map<String, Object> map = new HashMap<>();
        InfoGenerator.generateDeviceInfo(context, map);
        InfoGenerator.generateExtraInfo(context, map);
        InfoGenerator.generateMaterInfo(context, map);
        return map;
    }
}
