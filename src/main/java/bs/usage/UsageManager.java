/*
 * Sends the user to the system usage-access screen and keeps the advertiser that asked for it.
 * openUsageSetting sets the pending advertiser and the waiting flag, and onHostResume clears both
 * when the host screen returns.
 */
package bs.usage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;

/**
 * Opens the system usage-access setting for the user to grant the permission, and remembers the
 * advertiser it was asked for until the host screen is back.
 */
public class UsageManager {

    public static final UsageManager INSTANCE = new UsageManager();

    public MetaAdvertiser pendingAdvertiser;
    public boolean waitingForReturn;

    public void openUsageSetting(Activity activity, int requestCode, MetaAdvertiser advertiser) {
        // The state is set before the launch, so it is in place even if the setting screen returns
        // quickly.
        pendingAdvertiser = advertiser;
        waitingForReturn = true;
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // The package data asks the setting to open on this app's entry, where the system supports
        // that.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // If the screen with package data cannot be started, the plain usage-access list is
            // opened with the same request code.
            activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), requestCode);
        }
    }

    /**
     * Called when the host screen resumes: the trip to the setting, if any, is over.
     */
    public void onHostResume() {
        // Clears the state on every resume, whether or not the user granted the permission.
        waitingForReturn = false;
        pendingAdvertiser = null;
    }
}
