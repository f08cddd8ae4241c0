/*
 * Tracks offers that pay out after a set app usage time. prepareDurationOffer adds or refreshes
 * entries from an advertiser's active offer, and a timer started by init checks every minute
 * whether each app's foreground time since its start has reached the required duration. Finished
 * offers are reported through OfferActionManager, remembered by id so they aren't added again, and
 * removed, and the remaining list is saved with GaidStorage. init has to run before the other
 * calls because it supplies the application context used for saving and for the timed checks.
 */
package app.duration;

import android.content.Context;

import bs.storage.GaidStorage;
import com.app.meta.sdk.api.permission.MetaPermissionManager;
import app.offerwall.tracking.OfferActionManager;
import bs.offerwall5.Logger;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOffer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DurationOfferHelper {
    private static final String TAG = "DurationOfferHelper";
    public static DurationOfferHelper instance;
    public final List<DurationOffer> durationOffers = new ArrayList<>();
    /**
     * Ids of offers already reported as finished, kept only in memory; after a restart this list
     * starts empty.
     */
    public final List<Long> reportedOfferIds = new ArrayList<>();
    public Context context;

    /**
     * Creates the shared instance once, checking again inside the class lock so two threads can't
     * both create one.
     */
    public static DurationOfferHelper getInstance() {
        if (instance == null) {
            synchronized (DurationOfferHelper.class) {
                if (instance == null) {
                    instance = new DurationOfferHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Matches both offer id and package; returns null when none matches or when the scan throws.
     */
    public final DurationOffer findOffer(long offerId, String packageName) {
        try {
            if (!durationOffers.isEmpty()) {
                for (DurationOffer item : durationOffers) {
                    if (item.getOfferId() == offerId && item.getPackageName().equals(packageName)) {
                        return item;
                    }
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void cacheOffers() {
        Logger.debug(TAG, "cacheDurationOfferList");
        GaidStorage.saveDurationOffers(context, durationOffers);
    }

    /**
     * Synchronized with prepareDurationOffer, so the timer thread and callers never change
     * durationOffers at the same time.
     */
    public synchronized void checkDurationOffers(Context c) {
        Logger.debug(TAG, "===== CheckDurationOffersStatus Start");
        if (!MetaPermissionManager.getInstance().hasUsagePermission(c)) {
            Logger.warn(TAG, "don't hasGrantedUsagePermission");
            return;
        }
        long start = System.currentTimeMillis();
        if (durationOffers.isEmpty()) {
            Logger.debug(TAG, "Duration offers is empty, needn't check");
            return;
        }
        List<DurationOffer> finishOfferList = new ArrayList<>();
        for (DurationOffer durationOffer : durationOffers) {
            Logger.debug(TAG, "=== durationOffer: " + durationOffer);
            long startTime = durationOffer.getStartTime();
            long requireTime = durationOffer.getDuration();
            long currentTime = UsageTimeCalculator.getInstance(c).getUseTimeSince(
                    durationOffer.getPackageName(), startTime);
            Logger.debug(TAG, "startTime: " + startTime + ", duration: " + requireTime + ", currentTime: " + currentTime);
            // Example: a duration of 600000 with 650000 ms of foreground use since startTime
            // counts as finished; with 590000 ms it is checked again on the next tick.
            if (currentTime >= requireTime) {
                Logger.debug(TAG, "has finish");
                finishOfferList.add(durationOffer);
                OfferActionManager.getInstance().notifyFinishDuration(durationOffer);
                reportedOfferIds.add(durationOffer.getOfferId());
            } else {
                Logger.debug(TAG, "don't finish");
            }
        }
        // The list is saved only when something was removed, so an unchanged list costs no write.
        if (!finishOfferList.isEmpty()) {
            durationOffers.removeAll(finishOfferList);
            cacheOffers();
        }
        Logger.debug(TAG, "===== CheckDurationOffersStatus End, Time: "
                + (System.currentTimeMillis() - start) + "ms");
    }

    public synchronized void prepareDurationOffer(MetaAdvertiser advertiser) {
        if (advertiser == null) {
            return;
        }
        Logger.debug(TAG, "===== PrepareDurationOffer Start: " + advertiser.getName());
        MetaOffer offer = advertiser.getActiveOffer();
        if (offer != null && offer.isUseTimeCategory() && !offer.isOnGoingStatus()) {
            Logger.debug(TAG, "Active Duration Offer: " + offer.getName() + ", "
                    + offer.getMaterial().getTitle());
            if (reportedOfferIds.contains(offer.getId())) {
                Logger.warn(TAG, "has report");
            } else {
                DurationOffer durationOffer = findOffer(offer.getId(), advertiser.getPackageName());
                if (durationOffer != null) {
                    // An offer already tracked only gets new times; this change stays in memory
                    // until the next cacheOffers call.
                    durationOffer.setTimes(offer.getStartTime(), offer.getPlayDuration());
                } else {
                    Logger.debug(TAG, "add To List");
                    durationOffers.add(
                            new DurationOffer(advertiser.getId(), offer.getId(), advertiser.getPackageName(),
                                    offer.getStartTime(), offer.getPlayDuration()));
                    cacheOffers();
                }
            }
        } else {
            Logger.debug(TAG, "No Active Duration Offer");
        }
        Logger.debug(TAG, "===== PrepareDurationOffer End");
    }

    public void init(Context c) {
        Logger.debug(TAG, "init");
        this.context = c.getApplicationContext();
        List<DurationOffer> cacheList = GaidStorage.getDurationOffers(c);
        if (cacheList != null) {
            int itemSize = cacheList.size();
            Logger.debug(TAG, "cached DurationOfferList: " + itemSize);
            if (itemSize > 0) {
                durationOffers.addAll(cacheList);
            }
        }
        // Runs once right away and then every 60000 ms on the Timer's own thread, calling
        // checkDurationOffers with the stored application context.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                checkDurationOffers(context);
            }
        }, 0, 1000 * 60);
    }
}
