/*
 * Decides whether the app runs on a rooted device or an emulator by running layers of checks.
 * isRooted first calls isSuspiciousBuild, which tests one system property and then the Build
 * fields against strings from CipherHelper.transform. If that finds nothing, isRooted builds a
 * cached score from seven Build-field groups plus one file on external storage, and a score above
 * 3 means rooted. Otherwise it hands off to the shared RootChecker, which tries emulator
 * signatures, root files, file contents, a process listing, system properties and installed
 * packages, stopping at the first hit. Both classes read system properties the same way, through
 * reflection.
 */
package root.detect;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.taurusx.ads.core.api.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import crypto.keys.CipherHelper;

public class RootDetector {
    /**
     * RootDetector's own log calls and RootChecker's error logs use this tag, the latter through
     * getTag; RootChecker.log uses its class name instead.
     */
    public static final String TAG = "";
    public static String getTag() {
        return TAG;
    }

    /**
     * A value of -1 means not yet computed. isRooted fills it on the first call that gets past
     * isSuspiciousBuild, and nothing here resets it, so it holds for the life of the process.
     */
    public static int score = -1;

    /**
     * Loads a class by name through the context's class loader, finds its method taking one
     * String, and invokes it with the Class object as receiver, which is how a static method is
     * called reflectively. Any exception in these steps, including a failed cast of the result, is
     * logged and gives null, so callers must accept null.
     */
    public static String getSystemProperty(Context context, String propName) {
        try {
            final ClassLoader cl = context.getClassLoader();
            final Class systemPropertiesCls = cl.loadClass(CipherHelper.transform(""));
            final Method getMethod = systemPropertiesCls.getMethod(CipherHelper.transform(""), String.class);
            final Object obj = getMethod.invoke(systemPropertiesCls, propName);
            return (String) obj;
        } catch (Exception e) {
            LogUtil.e(TAG, CipherHelper.transform(""));
        }
        return null;
    }

    public static boolean isSuspiciousBuild(Context context) {
        // The property check runs first, so a match returns before any Build field is read.
        if (hasRootProperty(context)) {
            return true;
        }
        // Any single match among the known build values is enough here
        if (Build.PRODUCT.contains(CipherHelper.transform(""))
                || Build.PRODUCT.contains(CipherHelper.transform(""))
                || Build.PRODUCT.contains(CipherHelper.transform(""))
                || Build.PRODUCT.contains(CipherHelper.transform(""))
                || Build.PRODUCT.contains(CipherHelper.transform(""))
                || Build.PRODUCT.contains(CipherHelper.transform(""))
                || Build.PRODUCT.contains(CipherHelper.transform(""))
                || Build.PRODUCT.contains(CipherHelper.transform(""))
                || Build.MANUFACTURER.equals(CipherHelper.transform(""))
                || Build.MANUFACTURER.contains(CipherHelper.transform(""))
                || Build.MANUFACTURER.contains(CipherHelper.transform(""))
                || Build.MANUFACTURER.contains(CipherHelper.transform(""))) {
            // A single OR chain over PRODUCT and MANUFACTURER ends on the first true term, so
            // later transform calls in it are skipped.
            return true;
        }
        // BRAND is tested on its own with a substring match.
        if (Build.BRAND.contains(CipherHelper.transform(""))) {
            return true;
        }
        // This chain mixes contains, which matches anywhere in the field, with equals, which needs
        // the whole field. For a target "abc", contains accepts a MODEL of "abc 2" but equals does
        // not. Both are case-sensitive.
        if (Build.DEVICE.contains(CipherHelper.transform(""))
                || Build.DEVICE.contains(CipherHelper.transform(""))
                || Build.DEVICE.contains(CipherHelper.transform(""))
                || Build.DEVICE.contains(CipherHelper.transform(""))
                || Build.DEVICE.contains(CipherHelper.transform(""))
                || Build.MODEL.contains(CipherHelper.transform(""))
                || Build.MODEL.equals(CipherHelper.transform(""))
                || Build.MODEL.contains(CipherHelper.transform(""))
                || Build.MODEL.contains(CipherHelper.transform(""))
                || Build.MODEL.contains(CipherHelper.transform(""))
                || Build.MODEL.equals(CipherHelper.transform(""))
                || Build.MODEL.equals(CipherHelper.transform(""))
                || Build.HARDWARE.equals(CipherHelper.transform(""))
                || Build.HARDWARE.contains(CipherHelper.transform(""))
                || Build.HARDWARE.contains(CipherHelper.transform(""))
                || Build.FINGERPRINT.contains(CipherHelper.transform(""))
                || Build.FINGERPRINT.contains(CipherHelper.transform(""))
                || Build.FINGERPRINT.contains(CipherHelper.transform(""))
                || Build.FINGERPRINT.contains(CipherHelper.transform(""))
                || Build.FINGERPRINT.contains(CipherHelper.transform(""))
                || Build.FINGERPRINT.contains(CipherHelper.transform(""))
                || Build.FINGERPRINT.contains(CipherHelper.transform(""))) {
            return true;
        }

        // Reached only when the property and every Build comparison above fail.
        return false;
    }

    public static boolean hasRootProperty(Context context) {
        // When reflection fails the value is null, and equals on a String never matches null, so a
        // failed read counts as not rooted.
        final String propertyValue = getSystemProperty(context, CipherHelper.transform(""));
        LogUtil.d(TAG, CipherHelper.transform("") + propertyValue);
        return CipherHelper.transform("").equals(propertyValue);
    }

    /**
     * Three stages, each able to return true early: isSuspiciousBuild, then the cached score, then
     * RootChecker. The score is only computed on calls where the first stage fails.
     */
    public static boolean isRooted(Context context) {
        if (isSuspiciousBuild(context)) {
            return true;
        }
        // The guard means the Build comparisons and the file lookup run at most once per process.
        if (score < 0) {
            // The score is computed once and cached
            int count = 0;
            // product
            if (Build.PRODUCT.contains(CipherHelper.transform("")) ||
                    Build.PRODUCT.contains(CipherHelper.transform("")) ||
                    Build.PRODUCT.contains(CipherHelper.transform("")) ||
                    Build.PRODUCT.contains(CipherHelper.transform("")) ||
                    Build.PRODUCT.contains(CipherHelper.transform("")) ||
                    Build.PRODUCT.contains(CipherHelper.transform("")) ||
                    Build.PRODUCT.contains(CipherHelper.transform("")) ||
                    Build.PRODUCT.contains(CipherHelper.transform("")) ||
                    Build.PRODUCT.contains(CipherHelper.transform("")) ||
                    Build.PRODUCT.contains(CipherHelper.transform(""))) {
                // Each group adds at most 1, however many of its alternatives match, so the seven
                // Build groups give a count from 0 to 7.
                count++;
            }

            // manufacturer
            if (Build.MANUFACTURER.equals(CipherHelper.transform("")) ||
                    Build.MANUFACTURER.equals(CipherHelper.transform("")) ||
                    Build.MANUFACTURER.contains(CipherHelper.transform("")) ||
                    Build.MANUFACTURER.contains(CipherHelper.transform("")) ||
                    Build.MANUFACTURER.contains(CipherHelper.transform("")) ||
                    Build.MANUFACTURER.contains(CipherHelper.transform(""))) {
                // The manufacturer group uses both whole-value and substring comparisons.
                count++;
            }

            // brand
            if (Build.BRAND.equals(CipherHelper.transform("")) ||
                    Build.BRAND.equals(CipherHelper.transform("")) ||
                    Build.BRAND.equals(CipherHelper.transform("")) ||
                    Build.BRAND.contains(CipherHelper.transform(""))) {
                // Three whole-value brand matches and one substring match each count the same
                // single point.
                count++;
            }

            // device
            if (Build.DEVICE.contains(CipherHelper.transform("")) ||
                    Build.DEVICE.contains(CipherHelper.transform("")) ||
                    Build.DEVICE.contains(CipherHelper.transform("")) ||
                    Build.DEVICE.contains(CipherHelper.transform("")) ||
                    Build.DEVICE.contains(CipherHelper.transform("")) ||
                    Build.DEVICE.contains(CipherHelper.transform("")) ||
                    Build.DEVICE.contains(CipherHelper.transform("")) ||
                    Build.DEVICE.contains(CipherHelper.transform("")) ||
                    Build.DEVICE.contains(CipherHelper.transform(""))) {
                // Nine substring tests on DEVICE still add only one point.
                count++;
            }

            // model
            if (Build.MODEL.equals(CipherHelper.transform("")) ||
                    Build.MODEL.contains(CipherHelper.transform("")) ||
                    Build.MODEL.equals(CipherHelper.transform("")) ||
                    Build.MODEL.contains(CipherHelper.transform("")) ||
                    Build.MODEL.contains(CipherHelper.transform("")) ||
                    Build.MODEL.contains(CipherHelper.transform("")) ||
                    Build.MODEL.equals(CipherHelper.transform("")) ||
                    Build.MODEL.equals(CipherHelper.transform(""))) {
                // MODEL is compared both whole and by substring, for one point at most.
                count++;
            }

            // hardware
            if (Build.HARDWARE.equals(CipherHelper.transform("")) ||
                    Build.HARDWARE.equals(CipherHelper.transform("")) ||
                    Build.HARDWARE.contains(CipherHelper.transform("")) ||
                    Build.HARDWARE.contains(
                            CipherHelper.transform(""))) {
                // HARDWARE adds at most one point, like the other groups.
                count++;
            }

            // fingerprint
            if (Build.FINGERPRINT.contains(CipherHelper.transform("")) ||
                    Build.FINGERPRINT.contains(CipherHelper.transform("")) ||
                    Build.FINGERPRINT.contains(CipherHelper.transform("")) ||
                    Build.FINGERPRINT.contains(CipherHelper.transform("")) ||
                    Build.FINGERPRINT.contains(CipherHelper.transform("")) ||
                    Build.FINGERPRINT.contains(CipherHelper.transform("")) ||
                    Build.FINGERPRINT.contains(CipherHelper.transform("")) ||
                    Build.FINGERPRINT.contains(CipherHelper.transform(""))) {
                // The fingerprint group is the last Build group; after it the count can be at most
                // 7.
                count++;
            }

            // The path is external storage, then two segments from transform joined by the
            // platform separator.
            try {
                String rootPath = Environment.getExternalStorageDirectory().toString() +
                        File.separatorChar + CipherHelper.transform("") +
                        File.separatorChar + CipherHelper.transform("");
                File f = new File(rootPath);
                if (f.exists()) {
                    // Finding the file adds 10, which alone passes the threshold of 3. For
                    // example, two Build groups plus the file give 12.
                    count += 10;
                }
            } catch (Exception e) {
                // If building or checking the path throws, the Build count so far is still stored
                // below.
                LogUtil.e(TAG, CipherHelper.transform(""));
            }
            // Stored even when it is 0, so later calls skip the block. A file that appears after
            // the first computation is not counted.
            score = count;
        }

        // Device details are logged on every call that reaches this point, whether or not the
        // score was just computed.
        logDeviceInfo();
        // Without the file, four of the seven groups are needed. Three groups give a score of 3,
        // which is not above 3, so the decision falls to RootChecker.
        if (score > 3) {
            return true;
        }

        // getInstance returns the shared checker. The two setters below rewrite its flags on every
        // call, overriding any values set elsewhere, with logging off and the app check on.
        RootChecker rootChecker = RootChecker.getInstance(context);
        rootChecker.setDebugEnabled(false);
        rootChecker.setCheckApps(true);

        return rootChecker.isRooted();
    }

    /**
     * Joins a label from transform before each Build value and ends with a newline. The result is
     * used only for the debug log.
     */
    public static String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append(CipherHelper.transform(""))
                .append(Build.PRODUCT)
                .append(CipherHelper.transform("")).append(Build.MANUFACTURER)
                .append(CipherHelper.transform("")).append(Build.BRAND)
                .append(CipherHelper.transform("")).append(Build.DEVICE)
                .append(CipherHelper.transform("")).append(Build.MODEL)
                .append(CipherHelper.transform("")).append(Build.HARDWARE)
                .append(CipherHelper.transform("")).append(Build.FINGERPRINT)
                .append(CipherHelper.transform("")).append(Build.TAGS)
                .append("\n");
        return sb.toString();
    }

    public static void logDeviceInfo() {
        LogUtil.d(TAG, getDeviceInfo());
    }

    /**
     * Second-stage checker kept as one shared instance. isRooted runs its checks in a fixed order,
     * and the static arrays at the end supply the paths, markers and property rules they use.
     */
    public static class RootChecker {

        /**
         * Set by the first getInstance call and kept from then on.
         */
        public static RootChecker instance;
        public boolean debug = false;
        /**
         * When false, checkRootApps returns false without querying PackageManager.
         */
        public boolean checkInstalledApps = true;
        /**
         * Through getInstance this is the application context, not the caller's context. The
         * public constructor stores whatever context it is given.
         */
        public Context context;
        /**
         * Filled with three entries by the constructor and read only by checkRootApps.
         */
        public List<String> packageNames = new ArrayList<>();

        public RootChecker(Context context) {
            this.context = context;

            packageNames.add(CipherHelper.transform(""));
            packageNames.add(CipherHelper.transform(""));
            packageNames.add(CipherHelper.transform(""));
        }

        public static RootChecker getInstance(Context context) {
            if (context == null) {
                // A null context is rejected before any instance is created, even if one already
                // exists.
                throw new IllegalArgumentException(CipherHelper.transform(""));
            }

            // Only the first non-null context is used; contexts passed on later calls are ignored.
            if (instance == null) {
                instance = new RootChecker(context.getApplicationContext());
            }

            return instance;
        }


        public RootChecker setDebugEnabled(boolean enabled) {
            debug = enabled;
            return this;
        }


        public final void log(String message) {
            // With debug off, as isRooted in the outer class sets it, these messages are dropped.
            if (debug) {
                LogUtil.d(RootChecker.class.getName(), message);
            }
        }

        public boolean isRooted() {
            // Build-only checks come first. Because of ||, hasSuspiciousBuildProps runs only when
            // hasEmulatorSignature is false.
            boolean isEmulator = hasEmulatorSignature() || hasSuspiciousBuildProps();
            log(CipherHelper.transform("") + isEmulator);
            if (isEmulator) {
                return true;
            }

            // File checks run only when neither emulator check matched.
            boolean hasRootFiles = checkRootFiles();
            log(CipherHelper.transform("") + hasRootFiles);
            if (hasRootFiles) {
                return true;
            }

            // The package check is the last stage, and its result is the final answer.
            boolean hasRootApps = checkRootApps();
            log(CipherHelper.transform("") + hasRootApps);
            return hasRootApps;
        }

        /**
         * Compares build values for an exact match
         */
        public final boolean hasSuspiciousBuildProps() {
            String board = Build.BOARD;
            String brand = Build.BRAND;
            String device = Build.DEVICE;
            String hardware = Build.HARDWARE;
            String model = Build.MODEL;
            String product = Build.PRODUCT;
            // compareTo returning 0 means the two strings are equal. Each field is compared once
            // against its own target.
            return board.compareTo(CipherHelper.transform("")) == 0
                    || brand.compareTo(CipherHelper.transform("")) == 0
                    || device.compareTo(CipherHelper.transform("")) == 0
                    || model.compareTo(CipherHelper.transform("")) == 0
                    || product.compareTo(CipherHelper.transform("")) == 0
                    || hardware.compareTo(CipherHelper.transform("")) == 0;
        }

        /**
         * Check various indicators to determine if on emulator
         */
        public final boolean hasEmulatorSignature() {
            // The lowercase variants make those fields case-insensitive. The chain stops at the
            // first true term.
            boolean hasSignature =
                    Build.FINGERPRINT.startsWith(CipherHelper.transform("")) ||
                            Build.MODEL.contains(CipherHelper.transform("")) ||
                            Build.MODEL.toLowerCase().contains(CipherHelper.transform("")) ||
                            Build.MODEL.contains(CipherHelper.transform("")) ||
                            Build.MODEL.contains(CipherHelper.transform("")) ||
                            Build.MANUFACTURER.contains(CipherHelper.transform("")) ||
                            Build.HARDWARE.equals(CipherHelper.transform("")) ||
                            Build.HARDWARE.equals(CipherHelper.transform("")) ||
                            Build.PRODUCT.equals(CipherHelper.transform("")) ||
                            Build.PRODUCT.equals(CipherHelper.transform("")) ||
                            Build.PRODUCT.equals(CipherHelper.transform("")) ||
                            Build.PRODUCT.equals(CipherHelper.transform("")) ||
                            Build.BOARD.toLowerCase().contains(CipherHelper.transform("")) ||
                            Build.BOOTLOADER.toLowerCase().contains(CipherHelper.transform("")) ||
                            Build.HARDWARE.toLowerCase().contains(CipherHelper.transform("")) ||
                            Build.PRODUCT.toLowerCase().contains(CipherHelper.transform("")) ||
                            Build.SERIAL.toLowerCase().contains(CipherHelper.transform(""));

            // Each later stage runs only while no signature has been found.
            if (hasSignature) return true;

            // Both prefixes must match together; either one alone does not count.
            hasSignature |= (Build.BRAND.startsWith(CipherHelper.transform(""))
                    && Build.DEVICE.startsWith(CipherHelper.transform("")));

            if (hasSignature) return true;

            // The Build field is the argument of equals, so this comparison cannot throw on the
            // field's value.
            hasSignature |= (CipherHelper.transform("").equals(Build.PRODUCT));

            // True if any of the three stages matched.
            return hasSignature;
        }

        /**
         * Checks known paths, file contents, a process listing and system properties
         */
        public final boolean checkRootFiles() {
            // && binds tighter than ||, so the last term is checkRootProperties() &&
            // checkPathsExist(propertyConfirmedPaths, …). Those paths are checked only when at
            // least five property rules match. The terms run left to right and stop at the first
            // true.
            return checkPathsExist(primaryPaths, CipherHelper.transform(""))
                    || checkPathsExist(secondaryPaths, CipherHelper.transform(""))
                    || checkPathsExist(tertiaryPaths, CipherHelper.transform(""))
                    || checkFileMarkers()
                    || checkPathsExist(quaternaryPaths, CipherHelper.transform(""))
                    || checkProcessOutput()
                    || checkRootProperties() && checkPathsExist(propertyConfirmedPaths, CipherHelper.transform(""));
        }

        /**
         * Checks whether any of the listed packages has a launchable activity
         */
        public final boolean checkRootApps() {
            // A cleared flag or an empty list returns false without touching PackageManager.
            if (!checkInstalledApps || packageNames.isEmpty()) {
                return false;
            }

            PackageManager packageManager = context.getPackageManager();
            for (String packageName : packageNames) {
                // A null launch intent skips that package. Otherwise the intent is resolved again
                // with MATCH_DEFAULT_ONLY, and at least one resolved activity counts as a hit.
                Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (!resolveInfos.isEmpty()) {
                        return true;
                    }
                }
            }

            // No listed package had a resolvable launch activity.
            return false;
        }


        public final boolean checkFileMarkers() {
            // Two fixed files are scanned for the strings in fileMarkers.
            File[] files = {
                    new File(CipherHelper.transform("")),
                    new File(CipherHelper.transform(""))
            };

            for (File file : files) {
                // Missing or unreadable files are skipped, not treated as errors.
                if (file.exists() && file.canRead()) {
                    // Only the first 1024 bytes are examined. A short read leaves the rest of the
                    // buffer as zeros.
                    byte[] content = new byte[1024];
                    try (FileInputStream fis = new FileInputStream(file)) {
                        // If the read throws, the buffer stays all zeros and is still scanned
                        // below.
                        fis.read(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Bytes are decoded with the platform default charset.
                    String data = new String(content);
                    for (String marker : fileMarkers) {
                        if (data.contains(marker)) {
                            log(CipherHelper.transform(""));
                            return true;
                        }
                    }
                }
            }

            return false;
        }

        /**
         * type only appears in the log message. The first path that exists returns true, and an
         * empty array returns false.
         */
        public final boolean checkPathsExist(String[] paths, String type) {
            for (String path : paths) {
                if (new File(path).exists()) {
                    log(CipherHelper.transform("") + type + CipherHelper.transform(""));
                    return true;
                }
            }
            return false;
        }

        public final boolean checkRootProperties() {
            // Counts how many rules in propertyRules are satisfied.
            int match = 0;
            for (PropertyRule rule : propertyRules) {
                String value = readSystemProperty(context, rule.name);

                // A rule without a value counts when the property can be read at all.
                if (rule.value == null && value != null) {
                    match++;
                }

                // A rule with a value counts when the read value contains it. A null read never
                // counts for either kind of rule.
                if (rule.value != null && value != null && value.contains(rule.value)) {
                    match++;
                }
            }

            // At least 5 of the 15 rules must count. For example, three present properties plus
            // two substring matches give 5 and return true.
            if (match >= 5) {
                log(CipherHelper.transform(""));
                return true;
            }

            return false;
        }


        /**
         * Same reflective lookup as RootDetector.getSystemProperty. It uses the context parameter
         * rather than the field and returns null on any failure.
         */
        public final String readSystemProperty(Context context, String propName) {
            try {
                final ClassLoader cl = context.getClassLoader();
                final Class systemPropertiesCls = cl.loadClass(CipherHelper.transform(""));
                final Method getMethod = systemPropertiesCls.getMethod(CipherHelper.transform(""), String.class);

                return (String) getMethod.invoke(systemPropertiesCls, propName);
            } catch (Exception e) {
                LogUtil.e(RootDetector.getTag(), CipherHelper.transform(""));
            }
            return null;
        }

        public final boolean checkProcessOutput() {
            // The permission named by transform is checked first. Without it the process is never
            // started and the method returns false.
            boolean isPermissionGranted = ContextCompat.checkSelfPermission(context, CipherHelper.transform(""))
                    == PackageManager.PERMISSION_GRANTED;

            if (!isPermissionGranted) {
                return false;
            }

            StringBuilder processResult = new StringBuilder();

            // A single-element command with no arguments.
            String[] strCmd = new String[1];
            strCmd[0] = CipherHelper.transform("");
            try {
                ProcessBuilder processBuilder = new ProcessBuilder(strCmd);
                processBuilder.directory(new File(CipherHelper.transform("")));
                // Error output is merged into the same stream, so it is scanned too.
                processBuilder.redirectErrorStream(true);
                Process process = processBuilder.start();
                InputStream is = process.getInputStream();
                byte[] buffer = new byte[1024];
                // Output is read in 1024-byte chunks until end of stream and collected in
                // processResult.
                while (is.read(buffer) != -1) {
                    processResult.append(new String(buffer));
                }

                is.close();
            } catch (Exception e) {
                // A failure while starting or reading keeps whatever output was collected before
                // it.
                LogUtil.e(RootDetector.getTag(), CipherHelper.transform(""));
            }

            String result = processResult.toString();
            log(CipherHelper.transform("") + result);

            // Empty output means no match. Otherwise each line is tested on its own.
            if (!TextUtils.isEmpty(result)) {
                String processToken = CipherHelper.transform("");
                String[] splitedResult = result.split("\n");

                // A line matches when it holds one of the tokens and the marker
                for (String res : splitedResult) {
                    // One of three tokens must appear in the same line as marker for that line to
                    // count.
                    if ((res.contains(processToken) || res.contains(CipherHelper.transform(""))
                            || res.contains(CipherHelper.transform(""))) &&
                            res.contains(marker)) {
                        log(CipherHelper.transform(""));
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * The setter returns this so calls can be chained, like setDebugEnabled.
         */
        public RootChecker setCheckApps(boolean check) {
            checkInstalledApps = check;
            return this;
        }

        /**
         * When value is null the rule only needs the property to exist; otherwise the property
         * must contain value.
         */
        public static class PropertyRule {
            public String name;
            public String value;

            public PropertyRule(String name, String value) {
                this.name = name;
                this.value = value;
            }
        }

        /**
         * Used only by checkProcessOutput as the second condition for a matching line.
         */
        public static final String marker = CipherHelper.transform("");
        /**
         * Checked first in checkRootFiles.
         */
        public static final String[] primaryPaths = {CipherHelper.transform(""), CipherHelper.transform("")};

        /**
         * Strings searched for in the file contents read by checkFileMarkers.
         */
        public static final String[] fileMarkers = {CipherHelper.transform("")};
        /**
         * Checked after the file-marker scan and before the process listing.
         */
        public static final String[] quaternaryPaths = {CipherHelper.transform(""), CipherHelper.transform("")};
        /**
         * Checked only after checkRootProperties has passed its threshold of five.
         */
        public static final String[] propertyConfirmedPaths = {
                CipherHelper.transform(""), CipherHelper.transform(""),
                CipherHelper.transform(""), CipherHelper.transform(""),
                CipherHelper.transform(""), CipherHelper.transform(""),
                CipherHelper.transform(""), CipherHelper.transform("")
        };

        /**
         * Second path group in checkRootFiles.
         */
        public static final String[] secondaryPaths = {CipherHelper.transform(""), CipherHelper.transform("")};

        /**
         * Third path group, checked before the file contents are read.
         */
        public static final String[] tertiaryPaths = {
                CipherHelper.transform(""), CipherHelper.transform(""),
                CipherHelper.transform("")
        };

        /**
         * Fifteen rules: eight with a null value, which count on presence, and seven with a value,
         * which count on a substring match. checkRootProperties needs five of them to count.
         */
        public static final PropertyRule[] propertyRules = {
                new PropertyRule(CipherHelper.transform(""), null),
                new PropertyRule(CipherHelper.transform(""), null),
                new PropertyRule(CipherHelper.transform(""), null),
                new PropertyRule(CipherHelper.transform(""), null),
                new PropertyRule(CipherHelper.transform(""), null),
                new PropertyRule(CipherHelper.transform(""), CipherHelper.transform("")),
                new PropertyRule(CipherHelper.transform(""), CipherHelper.transform("")),
                new PropertyRule(CipherHelper.transform(""), CipherHelper.transform("")),
                new PropertyRule(CipherHelper.transform(""), null),
                new PropertyRule(CipherHelper.transform(""), null),
                new PropertyRule(CipherHelper.transform(""), CipherHelper.transform("")),
                new PropertyRule(CipherHelper.transform(""), CipherHelper.transform("")),
                new PropertyRule(CipherHelper.transform(""), CipherHelper.transform("")),
                new PropertyRule(CipherHelper.transform(""), CipherHelper.transform("")),
                new PropertyRule(CipherHelper.transform(""), null)
        };
    }
}
