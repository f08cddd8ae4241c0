/*
 * Checks the build properties first and returns at the first emulator mark. Only if none match
 * does it ask the TelephonyManager for the network operator name.
 */
package bs.p6;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Kind of device the app runs on: TYPE_EMULATOR (2) when the build or the mobile network carry the
 * marks of the Android emulator, else TYPE_DEVICE (1).
 */
public class NetworkTypeChecker {

    public static final int TYPE_DEVICE = 1;
    public static final int TYPE_EMULATOR = 2;

    public static int getType(Context context) {
        // One match is enough. The tests are case-sensitive prefix, substring or equality checks
        // on the build fields.
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE)
                || Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("emulator")) {
            return TYPE_EMULATOR;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // An operator name of "Android", in any case, means emulator. A missing telephony
            // service or an exception from it falls through to TYPE_DEVICE.
            if (tm != null && "Android".equalsIgnoreCase(tm.getNetworkOperatorName())) {
                return TYPE_EMULATOR;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TYPE_DEVICE;
    }
}
