/*
 * Works out the client-side progress of an advertiser's offers in list order. Finished offers add
 * to the count and set the latest completion time. The first unfinished offer is the only
 * candidate for active, and it stays inactive while its retention days after that completion have
 * not passed. For an active use_time offer, usage is measured from that completion, or from its
 * own start time when nothing is finished, and capped at its required duration. The advertiser
 * status is then finished, ongoing or init.
 */
package bs.status;

import android.content.Context;

import app.duration.UsageTimeCalculator;
import bs.offerwall3.OfferWallManager;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOffer;
import com.app.meta.sdk.api.permission.MetaPermissionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the local fields of an advertiser from the server's statuses: the active offer (the first
 * one not finished, unless its retention time after the previous offer's completion has not
 * passed yet), the play progress of use_time offers (usage since the previous offer was
 * completed) and the advertiser's own status.
 */
public class AdvertiserStatusHelper {

    public static final long DAY_MS = 24L * 60 * 60 * 1000;

    public static void updateStatus(Context context, MetaAdvertiser advertiser) {
        if (advertiser == null) {
            return;
        }
        // All offers, the install offer included: getOfferList leaves that one out.
        List<MetaOffer> offers = advertiser.offers != null ? advertiser.offers : new ArrayList<MetaOffer>();
        // The offer-wall clock is used so that unlock times compare against the same time base as
        // the server's completion times.
        long now = OfferWallManager.getInstance().getTimeStamp();
        boolean activeFound = false;
        boolean started = false;
        int finished = 0;
        long previousComplete = 0;
        // Without usage-access permission, usage cannot be read and every active use_time offer
        // shows 0 used.
        boolean usage = MetaPermissionManager.getInstance().hasUsagePermission(context);
        for (MetaOffer offer : offers) {
            // Every offer is reset first, so at most one offer ends up active after the loop.
            offer.setIsActive(false);
            if (offer.isUseTimeCategory() && offer.getCondition() != null) {
                // The required play time comes from the offer's condition; it is set before any
                // early exit, so finished and locked offers show it too.
                offer.setPlayDuration(offer.getCondition().getDuration());
            }
            if (offer.isFinishedStatus()) {
                finished++;
                started = true;
                // The maximum is taken, so the lock counts from the latest completion before the
                // candidate, whatever order the completion times are in.
                previousComplete = Math.max(previousComplete, offer.getCompleteTime());
                continue;
            }
            started |= offer.isOnGoingStatus();
            // Only the first unfinished offer is considered; later ones stay inactive but still
            // count toward started.
            if (activeFound) {
                continue;
            }
            activeFound = true;
            // Example: retention 2 days after a completion at T unlocks at T + 172,800,000 ms;
            // before that the offer stays inactive.
            long unlockTime = previousComplete + offer.getCustomConfig().getRetentionTime() * DAY_MS;
            // When nothing is finished yet, previousComplete is 0 and the first offer is never
            // locked.
            if (previousComplete > 0 && unlockTime > now) {
                // Locked until its retention time has passed; nothing later can be active either.
                continue;
            }
            offer.setIsActive(true);
            if (offer.isUseTimeCategory()) {
                long start = previousComplete > 0 ? previousComplete : offer.getStartTime();
                long used = usage && start > 0
                        ? UsageTimeCalculator.getInstance(context).getUseTimeSince(advertiser.getPackageName(), start) : 0;
                // Example: a requirement of 600,000 ms with 750,000 ms measured shows 600,000 used
                // and 0 remaining.
                used = Math.min(used, offer.getPlayDuration());
                offer.setStartTime(start);
                offer.setCurrentTime(used);
                offer.setSpareTime(Math.max(0, offer.getPlayDuration() - used));
            }
        }
        // An empty list is never finished, and with nothing started it becomes "init".
        if (!offers.isEmpty() && finished == offers.size()) {
            advertiser.setStatus("finished");
        } else if (started) {
            advertiser.setStatus("ongoing");
        } else {
            advertiser.setStatus("init");
        }
    }
}
