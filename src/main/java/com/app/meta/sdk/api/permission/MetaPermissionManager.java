/*
 * Checks, through AppOpsManager, whether this app holds usage-access. Reached through the shared
 * instance and kept stateless, so callers can ask again after the user returns from settings.
 */
package com.app.meta.sdk.api.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * The usage-access permission that use_time offers and the install checks need.
 */
public class MetaPermissionManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    public static final MetaPermissionManager instance = new MetaPermissionManager();

    public static MetaPermissionManager getInstance() {
        return instance;
    }

    /**
     * True when the app may read usage stats (AppOpsManager OPSTR_GET_USAGE_STATS allowed).
     */
    public boolean hasUsagePermission(Context context) {
        if (context == null) {
            return false;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q checkOpNoThrow is deprecated and unsafeCheckOpNoThrow is the
            // equivalent call.
            mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        } else {
            mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        }
        // Only MODE_ALLOWED counts; MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give false.
        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
