/*
 * Groups device-environment probes: Xposed presence, HTTP proxy settings, VPN state, reflective
 * system-property reads and wrappers around the bs.p6 checkers. Four results are memoized in
 * public static Boolean fields that start as null. Each of those probes runs once per process, and
 * later calls return the first answer even if the environment or the Context passed in changes.
 * isPlatformFlagSet, hasHttpProxy, isNetworkConnected and getSystemProperty are evaluated on every
 * call.
 */
package bs.o6;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.lang.reflect.Method;

import bs.p6.DeviceFlagChecker;
import bs.p6.HookChecker;
import bs.p6.NetworkTypeChecker;
import bs.p6.RootChecker;

/**
 * 環境偵測通用類別
 */
public class EnvironmentChecks {

    public static Boolean xposedCache;

    public static Boolean sharedCheckCache;

    public static Boolean notFlagCache;

    public static Boolean proxyTypeCache;

    /**
     * Calls android.os.SystemProperties.get through reflection. The lookup itself is given an
     * empty default, so an unset property comes back as that value, and defaultValue is returned
     * only when the reflective call throws.
     */
    public static String getSystemProperty(String property, String defaultValue) {
        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");

            Method get = systemProperties.getMethod("get", String.class, String.class);
            return (String) get.invoke(systemProperties, property, "");
        } catch (Exception | Error e) {
        }
        return defaultValue;
    }

    public static boolean isHooked() {
        if (xposedCache == null) {
            // Short-circuits: the class-loading probe runs only when the current stack shows no
            // XposedBridge frame.
            xposedCache = hasXposedStackTrace() || hasXposedClass();
        }
        return xposedCache;
    }

    public static boolean hasXposedStackTrace() {
        try {
            // The exception is thrown only to capture the current call stack; a frame from
            // XposedBridge means this call passed through that class.
            throw new Exception("gg");
        } catch (Exception e) {
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                if (stackTraceElement.getClassName().contains("de.robv.android.xposed.XposedBridge")) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns true as soon as either class loads but throws InstantiationException or
     * IllegalAccessException on instantiation, and also when both instantiate. Returns false when
     * either class is missing, with XposedHelpers checked first; other exceptions propagate to the
     * caller.
     */
    public static boolean hasXposedClass() {
        try {
            ClassLoader.getSystemClassLoader()
                .loadClass("de.robv.android.xposed.XposedHelpers")
                .newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            return true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }

        try {
            ClassLoader.getSystemClassLoader()
                .loadClass("de.robv.android.xposed.XposedBridge")
                .newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            return true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 有第三方代理
     */
    public static boolean hasHttpProxy() {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPortStr = System.getProperty("http.proxyPort");
        // A missing port becomes -1, so a host without a port property counts as no proxy; the
        // result is true only with both set.
        int proxyPort = Integer.parseInt(proxyPortStr != null ? proxyPortStr : "-1");
        return !TextUtils.isEmpty(proxyHost) && (proxyPort != -1);
    }

    public static boolean isCachedTypeTwo(Context context) {
        if (proxyTypeCache == null) {
            // The first Context passed decides the cached answer; later calls ignore their
            // Context.
            proxyTypeCache = NetworkTypeChecker.getType(context) == 2;
        }
        return proxyTypeCache;
    }

    public static boolean isPlatformFlagSet(Context context) {
        return DeviceFlagChecker.check(context);
    }

    public static boolean isNotFlagSet(Context context) {
        if (notFlagCache == null) {
            // Caches true for every RootChecker result other than 1.
            notFlagCache = RootChecker.check(context) != 1;
        }
        return notFlagCache;
    }

    public static boolean isSharedCheckSet() {
        if (sharedCheckCache == null) {
            sharedCheckCache = HookChecker.check();
        }
        return sharedCheckCache;
    }

    /**
     * VPN 是否已連線
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
            Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo yields null when no VPN network is known, which reads as not connected; a
        // connection still being set up counts as connected.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

}
