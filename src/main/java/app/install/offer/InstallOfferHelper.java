/*
 * Records offers whose app install is pending and later settles them against what is really
 * installed. saveOfferIfNeeded runs on a thread pool, checks stored offers and an in-memory set of
 * queued package names, and queues at most one insert per package name through
 * InstallOfferRepository. checkInstallStatus reads every stored offer and finds its installer
 * package. It then treats the install as valid or not from an inline market list, the SDK test
 * mode and the offer's store type. Valid offers are removed from both the set and the database,
 * and every installed offer is reported to OfferActionManager. Both paths share pendingPackages
 * and lock on it.
 */
package app.install.offer;

import android.content.Context;
import android.content.pm.PackageManager;

import app.duration.AppSourceConfig;
import app.offerwall.tracking.OfferActionManager;

import bs.offerwall5.ThreadPoolHelper;
import bs.util.InstallChecker;
import bs.offerwall5.Logger;

import com.app.meta.sdk.api.MetaSDK;
import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOffer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InstallOfferHelper {

    /**
     * Shared instance; checkInstalledOffers reaches pendingPackages through it, so saves and
     * checks must use this same object to see each other's entries.
     */
    public static final InstallOfferHelper instance = new InstallOfferHelper();
    /**
     * Repository whose writes run later on its own executor, which is why pendingPackages is
     * needed.
     */
    public InstallOfferRepository repository;
    // Package names whose insert has been queued but may not be written yet.
    private final Set<String> pendingPackages = new HashSet<>();

    public InstallOfferHelper() {
        repository = InstallOfferRepository.getInstance();
    }

    public static InstallOfferHelper getInstance() {
        return instance;
    }

    /**
     * Reads the table on the calling thread and returns every stored offer.
     */
    public List<InstallingOffer> getOffers() {
        return repository.getOffers();
    }
    
    /**
     * Returns at once; the check and the insert run on the shared thread pool. Offers count as
     * duplicates by package name only, since InstallingOffer.equals compares nothing else.
     */
    public void saveOfferIfNeeded(MetaAdvertiser advertiser, MetaOffer metaOffer ) {
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Logger.debug("InstallOfferHelper", "insertAdvertiserIfNeed, advertiser: " + advertiser.getName());
                // The lock makes the database check and the set update one step, so two concurrent
                // saves of the same package cannot both pass.
                synchronized (pendingPackages) {
                    List<InstallingOffer> installingApps = getOffers();
                    InstallingOffer installingApp = new InstallingOffer(metaOffer.getId(), advertiser.getPackageName(), advertiser.getId(), advertiser.getEventTrackingUrlList(), advertiser.getRequestTrackingId(), advertiser.getAppStoreType());
                    // A stored row proves the insert finished, so the package name is removed from
                    // the pending set because the database itself now guards against a repeat.
                    if (installingApps != null && !installingApps.isEmpty() && installingApps.contains(installingApp)) {
                        pendingPackages.remove(advertiser.getPackageName());
                        Logger.warn("InstallOfferHelper", "has insert, don't insert again");
                        return;
                    }
                    else if (!pendingPackages.add(advertiser.getPackageName())) {
                        Logger.warn("InstallOfferHelper", "has insert, don't insert again");
                        return;
                    }
                    else {
                        Logger.debug("InstallOfferHelper", "insert installingOffer: " + installingApp);
                        // Queues the insert on the repository's executor; the name stays in the
                        // set until a later save sees the stored row or the install check removes
                        // it.
                        saveOffers(installingApp);
                    }
                }
            }
        });
    }

    /**
     * Queues one insert for all given offers; nothing is checked for duplicates here.
     */
    public void saveOffers(InstallingOffer... offers) {
        repository.insertOffers(offers);
    }

    /**
     * Runs the whole check on the calling thread, including the database read, and logs how long
     * it took in milliseconds.
     */
    public static void checkInstallStatus(Context context) {
        Logger.debug("InstallOfferHelper", "===== CheckInstallOfferStatus Start");
        long startTime = System.currentTimeMillis();

        String APP_SOURCE_CONFIG = "{\n" +
                "  \"enable\": true,\n" +
                "  \"market_list\": [\n" +
                "    \"com.android.vending\",\n" +
                "    \"com.huawei.appmarket\",\n" +
                "    \"com.xiaomi.market\",\n" +
                "    \"com.xiaomi.mipicks\",\n" +
                "    \"com.oppo.market\",\n" +
                "    \"com.heytap.market\",\n" +
                "    \"com.vivo.appstore\",\n" +
                "    \"com.transsnet.store\"\n" +
                "  ]\n" +
                "}";

        // The market list is built from this inline JSON on every call.
        AppSourceConfig appSourceConfig = AppSourceConfig.fromJson(APP_SOURCE_CONFIG);
        List<InstallingOffer> offers = getInstance().getOffers();
        checkInstalledOffers(context, offers, appSourceConfig);

        long endTime = System.currentTimeMillis();
        Logger.debug("InstallOfferHelper", "===== CheckInstallOfferStatus End" + ", Time: " + (endTime - startTime) + "ms");
    }

    /**
     * For each stored offer whose package is installed, works out validity from the installer and
     * either deletes the offer or leaves it stored for a later check. Offers that are not
     * installed are skipped and not reported.
     */
    public static void checkInstalledOffers(Context context, List<InstallingOffer> offers, AppSourceConfig appSourceConfig) {
        if (offers != null && !offers.isEmpty()) {
            for (InstallingOffer offer : offers) {
                try {
                    String packageName = offer.packageName;
                    boolean installed = InstallChecker.isInstalled(context, packageName);
                    if (installed) {
                        Logger.debug("InstallOfferHelper", "=== InstallOffer installed: " + packageName);
                    } else {
                        Logger.debug("InstallOfferHelper", "=== InstallOffer not installed: " + packageName);
                        continue;
                    }

                    PackageManager packageManager = context.getPackageManager();
                    // The installer name can be null; with the market check enabled, a null name
                    // is not in the list, so only test mode or an offline store type can make that
                    // install valid. For example, an installer of com.android.vending with enable
                    // true is valid.
                    String installerName = packageManager.getInstallerPackageName(packageName);
                    Logger.debug("InstallOfferHelper", "Installer Name: " + installerName);

                    // Valid when the market check is off or the installer is a listed market,
                    // in test mode, or for offline stores
                    boolean isValidInstall = (!(appSourceConfig.isEnabled() && !appSourceConfig.getMarketList().contains(installerName))
                            || MetaSDK.getInstance().getInitConfig().isTestMode()
                            || MetaAdvertiser.isOfflineStore(offer.appStoreType));
                    if (isValidInstall) {
                        // Clearing the pending name lets a later save of the same package insert
                        // again.
                        synchronized (getInstance().pendingPackages) {
                            getInstance().pendingPackages.remove(packageName);
                        }
                        // The delete is queued and matches on id, which getAll filled in for this
                        // offer.
                        InstallOfferRepository.getInstance().deleteOffers(offer);
                        Logger.debug("InstallOfferHelper", "Valid Install: remove from DataBase");
                    } else {
                        Logger.warn("InstallOfferHelper", "Not Valid Install");
                    }

                    // Reported for valid and invalid installs alike, together with the installer
                    // name.
                    OfferActionManager.getInstance().notifyInstalled(offer, installerName, isValidInstall);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                    Logger.debug("InstallOfferHelper", "Check App Install Exception");
                }
            }
        }
    }
}
