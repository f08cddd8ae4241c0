/*
 * Scans the app's data directory path for the names of known virtual-app hosts; the first match
 * returns VIRTUAL, and no match returns NATIVE.
 */
package bs.p6;

import android.content.Context;

/**
 * Whether the app runs in its own sandbox (1) or inside a virtual / parallel-space host (0), which
 * shows in the data directory path.
 */
public class RootChecker {

    public static final int NATIVE = 1;
    public static final int VIRTUAL = 0;

    public static final String[] VIRTUAL_HOSTS = {
            "com.lbe.parallel", "com.excelliance.dualaid", "com.lody.virtual", "io.va.exposed",
            "com.bly.dkplat", "com.parallel.space", "com.dual.dualspace", "virtualapp",
    };

    public static int check(Context context) {
        String dataDir = context.getApplicationInfo().dataDir;
        // When the application info has no data directory, the files directory path is used
        // instead; in a normal install it lies inside the app's data directory.
        if (dataDir == null) {
            dataDir = context.getFilesDir().getAbsolutePath();
        }
        for (String host : VIRTUAL_HOSTS) {
            // This is a plain substring test, so a host name appearing anywhere in the path
            // counts.
            if (dataDir.contains(host)) {
                return VIRTUAL;
            }
        }
        return NATIVE;
    }
}
