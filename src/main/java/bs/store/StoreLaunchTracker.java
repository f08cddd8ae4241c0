/*
 * Records which advertiser's store page was opened, keyed by package name, so a later install or
 * package change can look up its advertiser. Both maps are concurrent and public, and opening the
 * same package again overwrites its advertiser and time.
 */
package bs.store;

import android.content.Context;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers the advertisers whose store page the user was sent to, by package name, so that a
 * later package change (InstallReceiverManager) can be tied to its advertiser.
 */
public class StoreLaunchTracker {

    public static final StoreLaunchTracker instance = new StoreLaunchTracker();

    public static StoreLaunchTracker getInstance() {
        return instance;
    }

    public final Map<String, MetaAdvertiser> launched = new ConcurrentHashMap<>();
    /**
     * The wall-clock time of the latest store launch for each package, written next to the
     * advertiser.
     */
    public final Map<String, Long> launchTimes = new ConcurrentHashMap<>();

    public void onStoreLaunched(Context context, MetaAdvertiser advertiser) {
        // ConcurrentHashMap rejects null keys, so advertisers without a package name are skipped.
        if (advertiser == null || advertiser.getPackageName() == null) {
            return;
        }
        launched.put(advertiser.getPackageName(), advertiser);
        launchTimes.put(advertiser.getPackageName(), System.currentTimeMillis());
    }

    public MetaAdvertiser getAdvertiser(String packageName) {
        // The null check is needed because ConcurrentHashMap.get throws on a null key; an unknown
        // package also gives null.
        return packageName == null ? null : launched.get(packageName);
    }
}
