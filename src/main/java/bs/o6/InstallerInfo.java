/*
 * Finds and memoizes the package name of the installer that installed this app. On Android R and
 * later it asks getInstallSourceInfo first and falls back to getInstallerPackageName when that
 * yields nothing. A null answer or any failure is stored as an empty string.
 */
package bs.o6;

import android.content.Context;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public class InstallerInfo {

    public static String installerPackage;

    public static String getInstallerPackage(Context context) {
        // Failures cache an empty string rather than null, so this check returns it on later calls
        // and the lookup is not retried within the process.
        if (installerPackage != null) {
            return installerPackage;
        }
        try {
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                InstallSourceInfo installSourceInfo = null;
                installSourceInfo = pm.getInstallSourceInfo(packageName);
                if (installSourceInfo != null) {
                    installerPackage = installSourceInfo.getInstallingPackageName();
                }
            }
            if (TextUtils.isEmpty(installerPackage)) {
                installerPackage = pm.getInstallerPackageName(packageName);
            }
            if (installerPackage == null) {
                installerPackage = "";
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            installerPackage = "";
        }
        return installerPackage;
    }
}
