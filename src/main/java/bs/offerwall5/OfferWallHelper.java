/*
 * Starts an advertiser's offer, checking for usage-access permission first. If the permission is
 * held, it records the first grant once and hands off to the offer wall manager. Its callbacks
 * report success or failure only for advertisers whose init status is set. Without the permission,
 * it shows a dialog instead and starts nothing.
 */
package bs.offerwall5;

import android.content.Context;

import bs.dialog.UsagePermissionDialog;
import app.event.EventReporter;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOfferWallManager;
import com.app.meta.sdk.api.permission.MetaPermissionManager;

public class OfferWallHelper {


    /**
     * A static flag read and written through the accessors below. No method in this class sets it
     * itself.
     */
    public static boolean goToPermission;

    public static boolean getGoToPermission() {
        Logger.debug("StartAdvertiserHelper", "getGoToPermission : " + goToPermission);
        return goToPermission;
    }

    public static void setGoToPermission(boolean goToPermission) {
        OfferWallHelper.goToPermission = goToPermission;
    }

    /**
     * Calls the manager directly, without a permission check. The listener captures context and
     * meataAdvertiser for its later callbacks.
     */
    public static void startAdvertiser2(Context context, MetaAdvertiser meataAdvertiser) {
        MetaOfferWallManager.getInstance().startAdvertiser(context, meataAdvertiser, new MetaOfferWallManager.StartAdvertiserListener() {
            @Override
            public void onSuccess() {
                // Success is reported only when isInitStatus is true. Other advertisers start
                // silently.
                if (meataAdvertiser.isInitStatus()) {
                    EventReporter.reportStartSucceeded(context, meataAdvertiser.getName());
                }
            }

            @Override
            public void onFail(MetaOfferWallManager.StartAdvertiserListener.Error error) {
                if (meataAdvertiser.isInitStatus()) {
                    // The error is passed along as its toString text together with the
                    // advertiser's name.
                    EventReporter.reportStartFailed(context, meataAdvertiser.getName(), error.toString());
                }
            }
        });
    }

    public static void startAdvertiserWithPermissionCheck(Context context, MetaAdvertiser meataAdvertiser) {
        if (MetaPermissionManager.getInstance().hasUsagePermission(context)) {
            // The saved flag ensures the grant event is reported only the first time the
            // permission is seen, not on every start.
            if (!LocalPrefs.INSTANCE.isUsagePermissionSaved(context)) {
                EventReporter.reportUsagePermissionGranted(context);
                LocalPrefs.INSTANCE.setUsagePermissionSaved(context, true);
            }
            startAdvertiser2(context, meataAdvertiser);
        } else {
            // Only the dialog is shown here. The advertiser is not started, so the caller has to
            // call this method again once the permission has been granted.
            UsagePermissionDialog dialog = new UsagePermissionDialog(context);
            dialog.show();
        }
    }
}
