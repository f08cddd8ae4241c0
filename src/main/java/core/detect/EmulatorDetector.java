/*
 * Reads only build constants and returns one of two integer codes, so callers compare against REAL
 * and EMULATOR rather than a boolean.
 */
package core.detect;

import android.content.Context;
import android.os.Build;

/**
 * 2 when the build looks like an emulator's, 1 otherwise.
 */
public class EmulatorDetector {
    public static final int REAL = 1;
    public static final int EMULATOR = 2;

    public static int detect(Context context) {
        // String.valueOf turns a null Build field into the text "null", so none of the tests below
        // can throw. Any single match yields EMULATOR, for example a fingerprint starting with
        // "generic" or hardware containing "ranchu".
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        boolean emulator = fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu")
                || String.valueOf(Build.PRODUCT).contains("sdk");
        return emulator ? EMULATOR : REAL;
    }
}
