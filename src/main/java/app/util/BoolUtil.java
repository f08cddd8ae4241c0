/*
 * Checks by package lookup: getPackageInfo throws NameNotFoundException when the package is
 * absent, which maps to false.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Device capability checks.
 */
public final class BoolUtil {

    private BoolUtil() {
    }

    /** True when the Google Play Store app is installed. */
    public static boolean hasGooglePlay(Context context) {
        try {
            // Flags 0 asks for no extra package details.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
