/*
 * Stateless helpers that read device state through the context or through reflection. The static
 * fields are shared caches that any caller may read or overwrite, with no locking. hasHavoc
 * defaults to false and havocInfo to null.
 */
package core.util;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

import bs.offerwall5.Logger;

import java.lang.reflect.Method;

/**
 * Helpers of the fraud SDK and the cached results of its device checks (null until checked).
 */
public class SdkUtils {
    public static Boolean rooted;
    public static Boolean emulator;
    public static Boolean virtualized;
    public static Boolean xposedEnabled;
    public static boolean hasHavoc;
    public static String havocInfo;

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static void logDebug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    /**
     * Both log helpers route to the same debug call, so info messages appear at debug level.
     */
    public static void logInfo(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    /**
     * A system property read through android.os.SystemProperties; def when it is unset or
     * cannot be read.
     */
    public static String getSystemProperty(String key, String def) {
        try {
            // Reflection reaches the hidden SystemProperties class and calls get with the same
            // default. On hosts without that class, such as a plain JVM, lookup fails and the
            // catch returns def.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, def);
            return value == null ? def : value.toString();
        } catch (Exception | Error e) {
            return def;
        }
    }

    /**
     * A hooking framework is loadable in this process (Substrate or Frida's gadget classes).
     */
    public static boolean isHooked(Context context) {
        String[] classes = {"com.saurik.substrate.MS$2", "de.robv.android.xposed.XC_MethodHook", "re.frida.ServerManager"};
        for (String name : classes) {
            try {
                // Loading with initialize set to false checks whether the class is present without
                // running its static initializers. The first class found returns true; the lookup
                // goes through the app's own class loader.
                Class.forName(name, false, context.getClassLoader());
                return true;
            } catch (ClassNotFoundException | LinkageError e) {
                // not present
            }
        }
        return false;
    }

    public static boolean isAdbEnabled(Context context) {
        // The global ADB setting defaults to 0 when absent, so a missing entry reads as disabled
        // and any positive value counts as enabled.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
    }
}
