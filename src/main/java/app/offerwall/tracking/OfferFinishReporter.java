/*
 * Passes finish reports on to registered listeners. reportFinish reads the advertiser id, offer id
 * and install flag from a report JSON and hands them to every listener in the shared INSTANCE's
 * set.
 */
package app.offerwall.tracking;

import bs.offerwall5.Logger;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class OfferFinishReporter {

    public static final OfferFinishReporter INSTANCE = new OfferFinishReporter();
    /**
     * The copy-on-write set ignores duplicate listeners and lets reportFinish iterate while other
     * threads add listeners.
     */
    public final Set<FinishListener> listeners = new CopyOnWriteArraySet<>();

    public void addListener(FinishListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void reportFinish(JSONObject jsonObject) {
        Logger.info("MetaOfferFinish", "report Offer Finish success: " + jsonObject);
        if (!listeners.isEmpty()) {
            for (FinishListener listener : listeners) {
                // optLong and optBoolean return 0 and false for missing keys, so a partial report
                // reaches listeners with zero ids instead of throwing.
                listener.onFinishReport(jsonObject.optLong("advertiser_id"), jsonObject.optLong("offer_id"),
                        jsonObject.optBoolean("is_install"));
            }
        }
    }

    public static interface FinishListener {
        void onFinishReport(long advertiserId, long offerId, boolean needInstall);
    }
}
