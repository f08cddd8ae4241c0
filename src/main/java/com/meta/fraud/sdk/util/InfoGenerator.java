/*
 * Fills caller-supplied maps with device details, environment signals and tamper checks, and
 * builds a per-call session id. Each generate method writes its keys into the map it is given and
 * returns that same map, so callers can pass one map through several of them before
 * changeMapToJson turns it into a JSONObject. Costly results (ROM name and version, user agent,
 * root, emulator, virtualization, Xposed and havoc checks) are stored in static fields of
 * RomHelper, UserAgentHelper and SdkUtils and reused on later calls while those fields are set.
 * Most individual probe failures are caught and replaced with fallback values.
 */
package com.meta.fraud.sdk.util;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import core.detect.EmulatorDetector;
import root.detect.RootDetector;
import core.detect.VirtualDetector;
import core.device.RomHelper;
import core.device.UserAgentHelper;
import core.util.FingerprintCollector;
import core.util.SdkUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static; the only state used lives in the static cache fields of the helper
 * classes.
 */
public class InfoGenerator {
    /**
     * 实现DeviceInfo到Map<String, Object>的转换结果
     * @return map格式的DeviceInfo对象
     */
    public static Map<String, Object> generateDeviceInfo(Context context, Map<String, Object> map) {
        // 获取设备的硬件相关信息
        map.put("make",  Build.BRAND);
        map.put("model", Build.MODEL);
        map.put("product", Build.PRODUCT);
        map.put("manufacturer", Build.MANUFACTURER);
        map.put("device", Build.DEVICE);
        map.put("fingerprint", Build.FINGERPRINT);
        map.put("hardware", Build.HARDWARE);
        // 获取设备软件信息
        map.put("os_ver", Build.VERSION.RELEASE);
        // Stored as an Integer, while os_ver is the release string.
        map.put("os_ver_level", Build.VERSION.SDK_INT);
        // ROM信息，只计算一次后缓存
        RomHelper.RomInfo romInfo = RomHelper.cachedRomInfo;
        // This check is not done under a lock, so concurrent first calls may each build a RomInfo;
        // the last one assigned stays cached.
        if (romInfo == null) {
            romInfo = new RomHelper.RomInfo();
            String brand;
            try {
                String buildBrand = Build.BRAND;
                if (!TextUtils.isEmpty(buildBrand)) {
                    // Lowercasing gives RomHelper.matches one case to compare; an empty value or a
                    // failed read becomes "unknown".
                    brand = buildBrand.toLowerCase();
                } else {
                    brand = "unknown";
                }
            } catch (Throwable e) {
                brand = "unknown";
            }
            String manufacturer;
            try {
                String buildManufacturer = Build.MANUFACTURER;
                if (!TextUtils.isEmpty(buildManufacturer)) {
                    manufacturer = buildManufacturer.toLowerCase();
                } else {
                    manufacturer = "unknown";
                }
            } catch (Throwable e) {
                manufacturer = "unknown";
            }
            // The first brand table for which RomHelper.matches returns true wins, so the order of
            // these branches decides ties; element 0 of the matching table is stored as the name.
            if (RomHelper.matches(brand, manufacturer, RomHelper.ROM_HUAWEI)) {
                romInfo.name = RomHelper.ROM_HUAWEI[0];
                String version = RomHelper.getRomVersion("ro.build.version.emui");
                String[] parts = version.split("_");
                // Keeps the text after the first underscore, e.g. "abc_9.1.0" gives "9.1.0"; a
                // value with no underscore is kept whole.
                romInfo.version = parts.length > 1 ? parts[1] : version;
            } else if (RomHelper.matches(brand, manufacturer, RomHelper.ROM_VIVO)) {
                romInfo.name = RomHelper.ROM_VIVO[0];
                romInfo.version = RomHelper.getRomVersion("ro.vivo.os.build.display.id");
            } else if (RomHelper.matches(brand, manufacturer, RomHelper.ROM_XIAOMI)) {
                romInfo.name = RomHelper.ROM_XIAOMI[0];
                romInfo.version = RomHelper.getRomVersion("ro.build.version.incremental");
            } else if (RomHelper.matches(brand, manufacturer, RomHelper.ROM_OPPO)) {
                romInfo.name = RomHelper.ROM_OPPO[0];
                romInfo.version = RomHelper.getRomVersion("ro.build.version.opporom");
            } else if (RomHelper.matches(brand, manufacturer, RomHelper.ROM_LEECO)) {
                romInfo.name = RomHelper.ROM_LEECO[0];
                romInfo.version = RomHelper.getRomVersion("ro.letv.release.version");
            } else if (RomHelper.matches(brand, manufacturer, RomHelper.ROM_360)) {
                romInfo.name = RomHelper.ROM_360[0];
                romInfo.version = RomHelper.getRomVersion("ro.build.uiversion");
            } else if (RomHelper.matches(brand, manufacturer, RomHelper.ROM_ZTE)) {
                romInfo.name = RomHelper.ROM_ZTE[0];
                romInfo.version = RomHelper.getRomVersion("ro.build.MiFavor_version");
            } else if (RomHelper.matches(brand, manufacturer, RomHelper.ROM_ONEPLUS)) {
                romInfo.name = RomHelper.ROM_ONEPLUS[0];
                romInfo.version = RomHelper.getRomVersion("ro.rom.version");
            } else if (RomHelper.matches(brand, manufacturer, RomHelper.ROM_NUBIA)) {
                romInfo.name = RomHelper.ROM_NUBIA[0];
                romInfo.version = RomHelper.getRomVersion("ro.build.rom.id");
            } else {
                // These brands have no dedicated version property, so all of them share one
                // getRomVersion call after the name is chosen.
                if (RomHelper.matches(brand, manufacturer, RomHelper.ROM_COOLPAD)) {
                    romInfo.name = RomHelper.ROM_COOLPAD[0];
                } else if (RomHelper.matches(brand, manufacturer, RomHelper.ROM_LG)) {
                    romInfo.name = RomHelper.ROM_LG[0];
                } else if (RomHelper.matches(brand, manufacturer, RomHelper.ROM_GOOGLE)) {
                    romInfo.name = RomHelper.ROM_GOOGLE[0];
                } else if (RomHelper.matches(brand, manufacturer, RomHelper.ROM_SAMSUNG)) {
                    romInfo.name = RomHelper.ROM_SAMSUNG[0];
                } else if (RomHelper.matches(brand, manufacturer, RomHelper.ROM_MEIZU)) {
                    romInfo.name = RomHelper.ROM_MEIZU[0];
                } else if (RomHelper.matches(brand, manufacturer, RomHelper.ROM_LENOVO)) {
                    romInfo.name = RomHelper.ROM_LENOVO[0];
                } else if (RomHelper.matches(brand, manufacturer, RomHelper.ROM_SMARTISAN)) {
                    romInfo.name = RomHelper.ROM_SMARTISAN[0];
                } else if (RomHelper.matches(brand, manufacturer, RomHelper.ROM_HTC)) {
                    romInfo.name = RomHelper.ROM_HTC[0];
                } else if (RomHelper.matches(brand, manufacturer, RomHelper.ROM_SONY)) {
                    romInfo.name = RomHelper.ROM_SONY[0];
                } else if (RomHelper.matches(brand, manufacturer, RomHelper.ROM_GIONEE)) {
                    romInfo.name = RomHelper.ROM_GIONEE[0];
                } else if (RomHelper.matches(brand, manufacturer, RomHelper.ROM_MOTOROLA)) {
                    romInfo.name = RomHelper.ROM_MOTOROLA[0];
                } else {
                    // Unmatched devices are named by the lowercased manufacturer, or "unknown"
                    // when that was empty.
                    romInfo.name = manufacturer;
                }
                romInfo.version = RomHelper.getRomVersion("");
            }
            RomHelper.cachedRomInfo = romInfo;
        }
        map.put("rom_name", romInfo.name);
        map.put("rom_version", romInfo.version);
        // 获取UA，只计算一次后缓存
        String userAgent = UserAgentHelper.cachedUserAgent;
        if (userAgent == null) {
            synchronized (UserAgentHelper.class) {
                // Re-read under the lock so that a thread which waited does not build the user
                // agent a second time.
                userAgent = UserAgentHelper.cachedUserAgent;
                if (userAgent == null) {
                    try {
                        // From API 17 the static getter needs no WebView; on older versions a
                        // WebView is only created on the main thread, and other threads take the
                        // default string.
                        if (Build.VERSION.SDK_INT >= 17) {
                            userAgent = WebSettings.getDefaultUserAgent(context);
                        } else if (Looper.myLooper() == Looper.getMainLooper()) {
                            userAgent = new WebView(context).getSettings().getUserAgentString();
                        } else {
                            userAgent = UserAgentHelper.defaultUserAgent;
                        }
                    } catch (Exception | Error e) {
                        // Error is caught as well as Exception, so a failing WebView setup also
                        // falls back; the fallback is cached, so it is not retried.
                        userAgent = UserAgentHelper.defaultUserAgent;
                    }
                    UserAgentHelper.cachedUserAgent = userAgent;
                }
            }
        }
        map.put("ua", userAgent);
        int[] size = new int[2];
        size[0] = SdkUtils.getScreenWidth(context);
        size[1] = SdkUtils.getScreenHeight(context);

        map.put("width", size[0]);
        map.put("height", size[1]);

        int screenDensity = 0;
        try {
            screenDensity = context.getResources().getDisplayMetrics().densityDpi;
        } catch (Exception e) {
            // -1 marks a failed read and is never a real density.
            screenDensity = -1;
        }
        map.put("dpi", screenDensity);

        return map;
    }

    /**
     * Adds an "accessability" key holding a JSON array string of enabled accessibility services,
     * "[]" when none are found or the lookup fails.
     */
    public static Map<String, Object> generateExtraInfo(Context context, Map<String, Object> map) {
        HashMap map2 = new HashMap();

        try {
            AccessibilityManager accessibilityManager = (AccessibilityManager)context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // -1 has every bit set, so it asks for services of all feedback types.
            List serviceInfos = accessibilityManager.getEnabledAccessibilityServiceList(-1);
            if(serviceInfos != null && !serviceInfos.isEmpty()) {
                PackageManager packageManager = context.getPackageManager();
                Iterator iterator = serviceInfos.iterator();

                while(iterator.hasNext()) {
                    AccessibilityServiceInfo info = (AccessibilityServiceInfo)iterator.next();
                    String id = info.getId();
                    ServiceInfo serviceInfo = info.getResolveInfo().serviceInfo;
                    ComponentName componentName = new ComponentName(serviceInfo.packageName, serviceInfo.name);
                    String label;

                    try {
                        label = packageManager.getServiceInfo(componentName, 131072).loadLabel(packageManager).toString();
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                        // A failed label lookup leaves an empty label, which drops this service at
                        // the filter below.
                        label = "";
                    }

                    SdkUtils.logDebug("AccessabilityHelper", "ACS, Id: " + id + ", Name: " + label);
                    if(!TextUtils.isEmpty(id) && !TextUtils.isEmpty(label)) {
                        // Keyed by service id, so a repeated id keeps only the last label;
                        // services with an empty id or label are left out.
                        map2.put(id, label);
                    }
                }
            } else {
                SdkUtils.logInfo("AccessabilityHelper", "reportAccessibilityService, infoList size: 0");
            }
        } catch (Exception | Error e) {
            // A failure part-way keeps the services gathered so far, and the key is still written
            // below.
            e.printStackTrace();
        }

        JSONArray services = new JSONArray();
        if(map2.size() > 0) {
            Iterator keyIterator = map2.keySet().iterator();

            while(keyIterator.hasNext()) {
                String key = (String)keyIterator.next();

                try {
                    JSONObject service = new JSONObject();
                    service.put("id", key);
                    // The "pkg" field holds the label loaded above, not the package name; HashMap
                    // iteration means the array order is not fixed.
                    service.putOpt("pkg", map2.get(key));
                    services.put(service);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        }

        map.put("accessability", services.toString());
        return map;
    }

    /**
     * 实现MetaInfo到Map<String, Object>的转换结果
     * @return map格式的MetaInfo对象
     */
    public static Map<String, Object> generateMaterInfo(Context context, Map<String, Object> map) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo vpnInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
        // getNetworkInfo returns null when there is no VPN network, which is stored as false.
        map.put("vpn", null != vpnInfo ? vpnInfo.isConnectedOrConnecting() : false);

        // 获取代理状态
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        // A missing port becomes -1; a port property that is not a number makes parseInt throw out
        // of this method.
        int port = Integer.parseInt(proxyPort != null ? proxyPort : "-1");
        // True only with both a non-empty host and a port, e.g. a host with no port property gives
        // -1 and so false.
        boolean proxyConnected = (!TextUtils.isEmpty(proxyHost)) && (port != -1);
        map.put("proxy", proxyConnected);
        // 检测是否存在root
        if (null == SdkUtils.rooted) {
            SdkUtils.rooted = RootDetector.isRooted(context);
        }
        map.put("root", SdkUtils.rooted);
        // 检测是否存在Emulator
        if (null == SdkUtils.emulator) {
            // Only a detector result of 2 counts as true here.
            SdkUtils.emulator = EmulatorDetector.detect(context) == 2;
        }
        map.put("et", SdkUtils.emulator);
        // 检测是否存在Vm
        if (null == SdkUtils.virtualized) {
            // Unlike the emulator check, any result other than 1 counts as true.
            SdkUtils.virtualized = VirtualDetector.detect(context) != 1;
        }
        map.put("vt", SdkUtils.virtualized);
        // 检测是否使用Xposed框架
        if (null == SdkUtils.xposedEnabled) {
            try {
                // Throwing and catching here captures the current call stack without any
                // hook-specific API, so it can be scanned for an XposedBridge frame.
                throw new Exception("gg");
            } catch (Exception e) {
                // 抛异常，然后遍历堆栈看有没有xposed的痕迹也行
                StackTraceElement[] elements = e.getStackTrace();
                boolean xposed = false;
                for (StackTraceElement s : elements) {
                    if (s.getClassName().contains("de.robv.android.xposed.XposedBridge")) {
                        xposed = true;
                        break;
                    }
                }
                if (xposed) {
                    SdkUtils.xposedEnabled = true;
                } else {
                    // 尝试load一个类
                    try {
                        // Fallback probe: if XposedHelpers cannot be loaded the result is false;
                        // if it loads but cannot be instantiated the result is true at once; if it
                        // is instantiated, the result depends only on whether XposedBridge also
                        // loads.
                        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
                        Class<?> XposedHelpers = classLoader.loadClass("de.robv.android.xposed.XposedHelpers");
                        try {
                            Object object = XposedHelpers.newInstance();
                            // 尝试再次加载另一个类
                            try {
                                Class<?> XposedBridge = classLoader.loadClass("de.robv.android.xposed.XposedBridge");
                                try {
                                    Object bridge = XposedBridge.newInstance();
                                    xposed = true;
                                } catch (InstantiationException e1) {
                                    e1.printStackTrace();
                                    xposed = true;
                                } catch (IllegalAccessException e1) {
                                    e1.printStackTrace();
                                    xposed = true;
                                }
                            } catch (ClassNotFoundException e1) {
                                xposed = false;
                                e1.printStackTrace();
                            }

                        } catch (InstantiationException e1) {
                            xposed = true;
                            e1.printStackTrace();
                        } catch (IllegalAccessException e1) {
                            xposed = true;
                            e1.printStackTrace();
                        }
                    } catch (ClassNotFoundException e1) {
                        xposed = false;
                    }

                }
                // The result of either path is cached here, overwriting the earlier assignment
                // with the same value.
                SdkUtils.xposedEnabled = xposed;
            }
        }
        map.put("xposed", SdkUtils.xposedEnabled);
        // 检查是否存在hook痕迹
        map.put("hooked", SdkUtils.isHooked(context));
        // havoc收集
        if (TextUtils.isEmpty(SdkUtils.havocInfo)) {
            // The non-empty values among the six properties are joined, each followed by a comma,
            // e.g. only a version "x" gives "x," and sets hasHavoc to true.
            StringBuffer havoc = new StringBuffer();
            String date = SdkUtils.getSystemProperty("ro.havoc.build.date", "");
            String variant = SdkUtils.getSystemProperty("ro.havoc.build.variant", "");
            String buildVersion = SdkUtils.getSystemProperty("ro.havoc.build.version", "");
            String fingerprint = SdkUtils.getSystemProperty("ro.havoc.fingerprint", "");
            String releaseType = SdkUtils.getSystemProperty("ro.havoc.releasetype", "");
            String havocVersion = SdkUtils.getSystemProperty("ro.havoc.version", "");
            SdkUtils.logDebug("Havoc", "havoc: , date: " + date + ", variant: " + variant + ", buildVersion: " + buildVersion + ", fingerprint: " + fingerprint + ", releaseType: " + releaseType + ", havocVersion: " + havocVersion);

            String[] havocInfos = new String[]{date, variant, buildVersion, fingerprint, releaseType, havocVersion};
            for (String s : havocInfos) {
                if (!TextUtils.isEmpty(s)) {
                    havoc.append(s).append(",");
                }
            }

            // When every property is empty, havocInfo stays empty, so the properties are read
            // again on the next call.
            if (havoc.length() > 0) {
                SdkUtils.hasHavoc = true;
            } else {
                SdkUtils.hasHavoc = false;
            }
            SdkUtils.logDebug("Havoc", "has: " + SdkUtils.hasHavoc);
            SdkUtils.havocInfo = havoc.toString();
        }
        // Only the flag goes into the map; the joined string stays in SdkUtils.havocInfo.
        map.put("havoc", SdkUtils.hasHavoc);
        // 检查adb是否打开
        map.put("adb_debug", SdkUtils.isAdbEnabled(context));
        return map;
    }

    /**
     * Hashes the android id, package name and current millisecond time with MD5, so the id changes
     * on every call made at a different millisecond.
     */
    public static String generateSessionId(Context context) {
        String androidId = Settings.System.getString(context.getContentResolver(), "android_id");
        String pkg = context.getPackageName();
        String ts = String.valueOf(System.currentTimeMillis());
        String sessionId = androidId + "-" + pkg + "-" + ts;

        String ret = "";
        try {
            byte[] data = sessionId.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(data);
            byte[] bytes = messageDigest.digest();
            StringBuilder hexstr = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // 取高位
                hexstr.append(Integer.toHexString((b & 0xF0) >>> 4));
                // 取低位
                hexstr.append(Integer.toHexString(b & 0x0F));
            }
            ret = hexstr.toString().toLowerCase(Locale.US);
        } catch (NoSuchAlgorithmException e) {
            // Without MD5 the empty string is returned.
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Copies a map into a new JSONObject; a null or empty map gives an empty object.
     */
    public static JSONObject changeMapToJson(Map map) {
        JSONObject object = new JSONObject();
        if (map != null && map.size() > 0) {
            Iterator iter = map.keySet().iterator();
            while (iter.hasNext()) {
                // Keys must be Strings, since this cast is outside the try and a
                // ClassCastException would leave the method.
                String key = (String) iter.next();
                try {
                    Object value = map.get(key);
                    // With org.json a null value removes the key instead of storing it, and a
                    // rejected value such as NaN is logged and skipped.
                    object.put(key, value);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }

    public static Map<String, Object> generateFPInfo(Context context) {
        // Unlike the other methods, this one returns a new map from FingerprintCollector instead
        // of filling one supplied by the caller.
        return FingerprintCollector.collect(context);
    }
}
