/*
 * Reports whether at least one broadcast receiver matches an intent by calling
 * PackageManager.queryBroadcastReceivers with no flags; a null or empty result gives false.
 */
package app.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Broadcast receiver verification class
 */

public class ReceiverChecker {
    public static boolean hasBroadcastReceiver(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> receiviers = pm.queryBroadcastReceivers(intent, 0);
        if (receiviers != null && receiviers.size() > 0)
            return true;
        else
            return false;
    }
}
