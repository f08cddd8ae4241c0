/*
 * Reads this app's own package info to report its version name or code. It also checks whether
 * another package has a launch intent.
 */
package app.util3;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

public class PackageInfoUtil {

    @Nullable
    public static PackageInfo getPackageInfo3(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Null if the app's own package is not found. The callers then return null or 0.
            return pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo3(context);
        return packageInfo != null ? packageInfo.versionName : null;
    }

    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo3(context);
        // 0 is returned when the package info cannot be read.
        return packageInfo != null ? packageInfo.versionCode : 0;
    }

    public static boolean isPackageInstalled(Context context, String pkgName) {
        Intent intent = null;
        try {
            intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        // Only a package with a launcher activity counts as installed. An installed package
        // without one, or a lookup error, gives false.
        return intent != null;
    }
}
