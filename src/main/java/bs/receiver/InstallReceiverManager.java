/*
 * Registers one broadcast receiver for package removals on the application context, once per
 * process. For each real uninstall, it takes the package name from the intent's package URI and
 * asks StoreLaunchTracker for the advertiser tied to it. When an advertiser is found, it reports
 * the uninstall through OfferTrackingHelper.
 */
package bs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import app.offerwall.tracking.OfferTrackingHelper;
import bs.store.StoreLaunchTracker;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;

/**
 * Watches package removals: removing an app whose store page the SDK opened reports the
 * advertiser's uninstall (OfferTrackingHelper). Installs are GPDownloadReceiver's job.
 */
public class InstallReceiverManager {

    public static final InstallReceiverManager instance = new InstallReceiverManager();

    public static InstallReceiverManager getInstance() {
        return instance;
    }

    public BroadcastReceiver receiver;

    /**
     * Synchronized and guarded by the receiver field, so repeated init calls register nothing
     * more; this class never unregisters the receiver.
     */
    public synchronized void init(Context context) {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Uri data = intent.getData();
                // EXTRA_REPLACING is true when the removal is part of an update, which is not an
                // uninstall, so such broadcasts are ignored.
                if (!Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) || data == null
                        || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    return;
                }
                // The scheme-specific part of package:com.example.app is the package name,
                // com.example.app.
                MetaAdvertiser advertiser = StoreLaunchTracker.getInstance().getAdvertiser(data.getSchemeSpecificPart());
                if (advertiser != null) {
                    OfferTrackingHelper.trackAdvertiserUnInstall(c.getApplicationContext(), advertiser);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package data URI, and a filter without this scheme would not
        // match them.
        filter.addDataScheme("package");
        // Registering on the application context lets the receiver outlive whichever activity
        // called init.
        context.getApplicationContext().registerReceiver(receiver, filter);
    }
}
