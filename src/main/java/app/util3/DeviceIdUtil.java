/*
 * Gets a device identifier from a hardware address, choosing the source by API level. Below M it
 * asks WifiManager. On M it tries the network interfaces and then the first line of one of several
 * files. Above M it tries the network interfaces and then WifiManager. getMacAddress2 looks for
 * either of two interface names and formats each address byte with a format string from
 * CipherHelper.
 */
package app.util3;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

import crypto.keys.CipherHelper;

/**
 * 该类用于获取设备唯一标识。
 */
public class DeviceIdUtil {

    public static String getMacAddress2() {
        String macAddress = null;
        try {
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            while (all.hasMoreElements()) {
                NetworkInterface nif = all.nextElement();
                // Only interfaces whose name equals one of two names are considered, and all
                // others are skipped.
                if (!CipherHelper.transform("").equals(nif.getName()) && !CipherHelper.transform("").equals(nif.getName())) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    // The first matching interface without a hardware address ends the search with
                    // null, without trying the other name.
                    return null;
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format(CipherHelper.transform(""), b));
                }

                if (res1.length() > 0) {
                    // Drops the last character of the joined per-byte output.
                    res1.deleteCharAt(res1.length() - 1);
                }
                macAddress = res1.toString().toLowerCase(Locale.getDefault());
                return macAddress;
            }

        } catch (Exception ex) {
        }
        // Null when no interface matches or when the enumeration throws.
        return macAddress;
    }

    public static String getDeviceId(Context context) {
        // A null context gives an empty string. Failed lookups below can give null or an empty
        // string.
        if (context == null) return "";
        String macAddress;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            macAddress = getWifiMacAddress(context);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            macAddress = getMacAddress2();
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = getDeviceIdFromFiles();
            }
        } else {
            macAddress = getMacAddress2();
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = getWifiMacAddress(context);
            }
        }
        return macAddress;
    }

    public static String readFirstLine(String filePath) {
        FileReader fr = null;
        BufferedReader br = null;
        String line = null;
        try {
            fr = new FileReader(filePath);
            // br reads through a second FileReader on the same path, while fr is only opened and
            // closed. Both are closed in finally.
            br = new BufferedReader(new FileReader(filePath), 1024);
            line = br.readLine();
        } catch (Exception e) {
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception e) {
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                }
            }
        }
        // Null when the file cannot be opened or has no lines.
        return line;
    }

    public static String getDeviceIdFromFiles() {
        try {
            String[] paths = new String[]{
                    CipherHelper.transform(""),CipherHelper.transform(""),CipherHelper.transform(""),
            };
            for (String path : paths) {
                String value = readFirstLine(path);
                // The first path whose file yields a line wins, and later paths are not read.
                if (value != null) {
                    return value;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public static String getWifiMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(CipherHelper.transform(""));
        if (wifiManager != null) {
            return wifiManager.getConnectionInfo().getMacAddress();
        } else {
            // Empty string when the system service is unavailable.
            return "";
        }
    }
}
