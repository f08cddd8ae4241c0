/*
 * Decides between a normal install and a hosted one by looking for the app's own package name in
 * its data directory path.
 */
package core.detect;

import android.content.Context;

/**
 * 1 when the app runs from its own data directory, 2 when a virtual-app container hosts it (its
 * files live under another package's directory).
 */
public class VirtualDetector {
    public static final int REAL = 1;
    public static final int VIRTUAL = 2;

    public static int detect(Context context) {
        String dataDir = context.getApplicationInfo().dataDir;
        // A missing data directory gives no evidence, so it counts as a normal install.
        if (dataDir == null) {
            return REAL;
        }
        return dataDir.contains(context.getPackageName()) ? REAL : VIRTUAL;
    }
}
