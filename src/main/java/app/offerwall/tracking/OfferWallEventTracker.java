/*
 * Reports offer wall click and impression events through OfferWallManager, tagging each one with
 * the offer wall id from MetaSDK's init config. Impressions are skipped for advertiser ids already
 * recorded in an in-memory list. That list is never cleared or persisted.
 */
package app.offerwall.tracking;

import android.content.Context;

import bs.offerwall5.Logger;

import bs.offerwall3.OfferWallManager;

import com.app.meta.sdk.api.MetaSDK;

import java.util.ArrayList;

public class OfferWallEventTracker {
    public static final OfferWallEventTracker instance = new OfferWallEventTracker();
    /**
     * Ids are boxed Longs, so contains compares them by value, and each lookup scans the whole
     * list.
     */
    public final ArrayList<Long> reportedAdvertisers = new ArrayList<>();

    public static OfferWallEventTracker getInstance() {
        return instance;
    }

    public void reportOfferClick(Context context, long advertiserId, long offerId,
                                 String requestTrackingId) {
        Logger.info("AppMetaOfferWallEvent", "reportOfferClick: " + advertiserId + ", offerId: "
                + offerId);
        String appId = MetaSDK.getInstance().getInitConfig().getOfferWallId();
        OfferWallManager.getInstance().reportEvent(context, "offer_click", appId, advertiserId,
                offerId, requestTrackingId);
    }

    public void reportAdvertiserClick(Context context, long advertiserId,
                                      String requestTrackingId) {
        Logger.info("AppMetaOfferWallEvent", "reportAdvertiserClick: " + advertiserId);
        String appId = MetaSDK.getInstance().getInitConfig().getOfferWallId();
        // Advertiser-level events pass 0 as the offer id.
        OfferWallManager.getInstance().reportEvent(context, "advertiser_click", appId, advertiserId,
                0, requestTrackingId);
    }

    public boolean hasReportedImp(long advertiserId) {
        return reportedAdvertisers.contains(advertiserId);
    }

    public void reportAdvertiserImp(Context context, long advertiserId,
                                    String requestTrackingId) {
        if (hasReportedImp(advertiserId)) {
            return;
        }
        Logger.info("AppMetaOfferWallEvent", "reportAdvertiserImp: " + advertiserId);
        // The id is recorded before the event is sent, so if the report fails, later calls for
        // that advertiser still return early.
        reportedAdvertisers.add(advertiserId);
        String appId = MetaSDK.getInstance().getInitConfig().getOfferWallId();
        OfferWallManager.getInstance().reportEvent(context, "advertiser_imp", appId, advertiserId,
                0, requestTrackingId);
    }

}
