/*
 * Answers install questions for other packages through PackageManager and opens their launcher
 * screen. isInstalled, isAppInstalled and getInstallTime all go through getPackageInfo, which
 * returns null for a missing context, an empty name or an unknown package, so each of them answers
 * "not installed" (false or 0) rather than throwing. launch and getAppName ask PackageManager
 * directly and hold no state between calls.
 */
package bs.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Installed-package queries of the offer wall: is an advertiser's app on the device, since when,
 * and opening it.
 */
public final class InstallChecker {

    private InstallChecker() {
    }

    public static boolean isInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    /**
     * Same answer as isInstalled; both names are kept so either call site works.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        return isInstalled(context, packageName);
    }

    /** The package's first install time, or 0 when it is not installed. */
    public static long getInstallTime(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // firstInstallTime is milliseconds since the epoch, so 0 cannot be mistaken for a real
        // install time.
        return info == null ? 0L : info.firstInstallTime;
    }

    /** Opens the package's launcher Activity; false when it has none. */
    public static boolean launch(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Null both when the package is not installed and when it has no launcher Activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // NEW_TASK lets a Service or Application context start the Activity, which would otherwise
        // throw outside an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** This app's label. */
    public static String getAppName(Context context) {
        // Unlike the other methods, context must not be null here.
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            // A package hidden by the platform's package-visibility rules also throws
            // NameNotFoundException and so reads as not installed.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
