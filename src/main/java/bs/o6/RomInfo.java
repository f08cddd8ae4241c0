/*
 * Reads six ro.havoc system properties, joins the non-empty ones into a comma-terminated string,
 * and records in hasRomInfo whether any were present. Both results live in static fields; hasRom
 * depends on getRomInfo having run to set the flag.
 */
package bs.o6;

import android.content.Context;
import android.text.TextUtils;

public class RomInfo {
    public static String romInfo;
    public static boolean hasRomInfo;

    public static String getRomInfo(Context context) {
        // The cache test is on emptiness, so when none of the properties is set the result stays
        // empty and all six reads repeat on every call.
        if (TextUtils.isEmpty(romInfo)) {
            String romString = "";
            String[] info = new String[]{EnvironmentChecks.getSystemProperty("ro.havoc.build.date", ""),
                    EnvironmentChecks.getSystemProperty("ro.havoc.build.variant", ""),
                    EnvironmentChecks.getSystemProperty("ro.havoc.build.version", ""),
                    EnvironmentChecks.getSystemProperty("ro.havoc.fingerprint", ""),
                    EnvironmentChecks.getSystemProperty("ro.havoc.releasetype", ""),
                    EnvironmentChecks.getSystemProperty("ro.havoc.version", "")};

            String date = info[0];
            String variant = info[1];
            String buildVersion = info[2];
            String fingerprint = info[3];
            String releaseType = info[4];
            String havocVersion = info[5];
            Logger.logDebug("Havoc", "havoc: , date: " + date + ", variant: " + variant + ", buildVersion: " + buildVersion
                    + ", fingerprint: " + fingerprint + ", releaseType: " + releaseType + ", havocVersion: " + havocVersion);

            String[] properties = info;
            int count = info.length;

            for (int i = 0; i < count; ++i) {
                String property = properties[i];
                if (!TextUtils.isEmpty(property)) {
                    // Each non-empty value gets a trailing comma: values a and b give "a,b,", and
                    // the result is empty only when all six are empty.
                    romString = romString.concat(property).concat(",");
                }
            }

            hasRomInfo = !TextUtils.isEmpty(romString);
            Logger.logDebug("Havoc", "has: " + hasRomInfo);
            romInfo = romString;
        }

        return romInfo;
    }

    /**
     * Reads the ROM properties first (cached once found), so the answer holds from the first call.
     */
    public static boolean hasRom(Context context) {
        getRomInfo(context);
        return hasRomInfo;
    }
}
