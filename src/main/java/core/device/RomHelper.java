/*
 * Holds tables of lowercase brand names for each ROM family, a static slot for the detected ROM
 * and a version lookup through system properties. Matching is exact string equality, so callers
 * must pass brand and manufacturer already lowercased. The cache is shared process-wide with no
 * locking.
 */
package core.device;

import core.util.SdkUtils;

/**
 * ROM families by brand or manufacturer; the first name of each list names the ROM.
 */
public class RomHelper {
    public static final String[] ROM_HUAWEI = {"huawei", "honor"};
    public static final String[] ROM_VIVO = {"vivo"};
    public static final String[] ROM_XIAOMI = {"xiaomi", "redmi"};
    public static final String[] ROM_OPPO = {"oppo", "realme"};
    public static final String[] ROM_LEECO = {"leeco", "letv"};
    public static final String[] ROM_360 = {"360", "qiku"};
    public static final String[] ROM_ZTE = {"zte"};
    public static final String[] ROM_ONEPLUS = {"oneplus"};
    public static final String[] ROM_NUBIA = {"nubia"};
    public static final String[] ROM_COOLPAD = {"coolpad", "yulong"};
    public static final String[] ROM_LG = {"lg", "lge"};
    public static final String[] ROM_GOOGLE = {"google"};
    public static final String[] ROM_SAMSUNG = {"samsung"};
    public static final String[] ROM_MEIZU = {"meizu"};
    public static final String[] ROM_LENOVO = {"lenovo"};
    public static final String[] ROM_SMARTISAN = {"smartisan", "deltainno"};
    public static final String[] ROM_HTC = {"htc"};
    public static final String[] ROM_SONY = {"sony"};
    public static final String[] ROM_GIONEE = {"gionee", "amigo"};
    public static final String[] ROM_MOTOROLA = {"motorola"};

    /**
     * Null until assigned; readers must treat null as not yet detected.
     */
    public static RomInfo cachedRomInfo;

    public static class RomInfo {
        public String name;
        public String version;
    }

    /**
     * Compares each table entry exactly and case-sensitively. For brand "xiaomi" and ROM_XIAOMI it
     * returns true at the first entry, while "Xiaomi" matches nothing. A null brand or
     * manufacturer simply fails the equals test.
     */
    public static boolean matches(String brand, String manufacturer, String[] names) {
        for (String name : names) {
            if (name.equals(brand) || name.equals(manufacturer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The version from a ROM's property, else the build's display id; "unknown" when empty.
     */
    public static String getRomVersion(String property) {
        // property must not be null, because isEmpty is called on it. An empty name skips the
        // lookup, and a value of "unknown" is treated like a missing one, so both fall back to
        // ro.build.display.id.
        String version = property.isEmpty() ? "" : SdkUtils.getSystemProperty(property, "");
        if (version.isEmpty() || "unknown".equals(version)) {
            version = SdkUtils.getSystemProperty("ro.build.display.id", "");
        }
        // Example: with the property unset and an empty display id, the result is "unknown". The
        // method never returns an empty string.
        return version.isEmpty() ? "unknown" : version;
    }
}
