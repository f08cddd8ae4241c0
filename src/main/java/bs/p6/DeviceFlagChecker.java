/*
 * Returns true as soon as any listed package is installed. It asks PackageManager for each
 * package's info and treats a package that is found as present.
 */
package bs.p6;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * "hooked": a hooking framework (Xposed, LSPosed, EdXposed, Substrate, Frida server) is installed
 * on the device.
 */
public class DeviceFlagChecker {

    public static final String[] HOOK_PACKAGES = {
            "de.robv.android.xposed.installer",
            "org.lsposed.manager",
            "org.meowcat.edxposed.manager",
            "com.saurik.substrate",
            "re.frida.server",
    };

    public static boolean check(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String pkg : HOOK_PACKAGES) {
            try {
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
