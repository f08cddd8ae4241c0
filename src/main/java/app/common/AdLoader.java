/*
 * Keeps one ad slot per unit id in a map that every caller shares through the single instance,
 * with each read and write of the map made under a lock on the map itself. load finds or creates
 * the unit's slot, points the slot at the caller's listener and starts a network load. The slot is
 * registered as the listener of its MAX ad, so the network's callbacks come back through it and
 * are passed on as AdListener events. play shows the slot's ad only once it reports ready, and
 * release drops the slot so the next load builds a new ad object.
 */
package app.common;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.taurusx.ads.core.api.ad.RewardedVideoAd;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Loads the ads of scene pages through the app's ad network (AppLovin MAX): types 2 and 6 are mixed
 * full-screen (interstitial) ads, the others rewarded videos. One slot per unit id keeps the loaded ad and
 * the listener its events go to; AdController plays it.
 */
public class AdLoader {

    /**
     * Eager single instance: all pages share one slot map.
     */
    private static final AdLoader INSTANCE = new AdLoader();

    public static AdLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Keyed by unit id; the kind of ad is fixed when the slot is first created, so a later load of
     * the same unit id with another type reuses that first kind.
     */
    final HashMap<String, Slot> slots = new HashMap<>();

    public void load(Context context, String unitId, int type, AdListener listener, JSONObject ext) {
        // Full-screen ads load in an activity: the page's screen.
        if (!(context instanceof Activity)) {
            // The failure is reported at once, before any slot exists for the unit.
            listener.onLoadFail("no activity to load the ad in");
            return;
        }
        Activity activity = (Activity) context;
        Slot slot;
        // Get-or-create happens under one lock, so two loads of the same unit id end up with the
        // same slot.
        synchronized (slots) {
            slot = slots.get(unitId);
            if (slot == null) {
                slot = new Slot(unitId, type, activity);
                slots.put(unitId, slot);
            }
        }
        // Replaces the earlier listener, so every event the ad fires from now on, including those
        // of a load already under way, goes to this caller.
        slot.listener = listener;
        // A load is started on every call, even when the slot already holds a loaded ad.
        slot.load();
    }

    /** Shows the unit's loaded ad; false when it has none ready. */
    public boolean play(String unitId) {
        Slot slot;
        synchronized (slots) {
            slot = slots.get(unitId);
        }
        // An unknown unit id and an ad that hasn't finished loading both give false, and nothing
        // is shown.
        if (slot == null || !slot.isReady()) {
            return false;
        }
        slot.show();
        return true;
    }

    /** Forgets the unit's ad, so the next load starts afresh. */
    public void release(String unitId) {
        synchronized (slots) {
            slots.remove(unitId);
        }
    }

    /**
     * The rewarded listener interface extends the plain ad listener, so the same object can be set
     * on both kinds of ad.
     */
    static final class Slot implements MaxRewardedAdListener {
        /**
         * Exactly one of the two ad fields is non-null, and load, isReady and show all pick it by
         * this flag.
         */
        final boolean fullScreen;
        final MaxRewardedAd rewardedAd;
        final MaxInterstitialAd interstitialAd;
        /**
         * Null until load sets it; each callback checks for null before passing the event on.
         */
        AdListener listener;

        Slot(String unitId, int type, Activity activity) {
            // Type 6 gives a full-screen ad; type 1 gives a rewarded video.
            fullScreen = type == 2 || type == 6;
            if (fullScreen) {
                interstitialAd = new MaxInterstitialAd(unitId, activity);
                interstitialAd.setListener(this);
                rewardedAd = null;
            } else {
                rewardedAd = MaxRewardedAd.getInstance(unitId, activity);
                rewardedAd.setListener(this);
                interstitialAd = null;
            }
        }

        void load() {
            if (fullScreen) {
                interstitialAd.loadAd();
            } else {
                rewardedAd.loadAd();
            }
        }

        boolean isReady() {
            return fullScreen ? interstitialAd.isReady() : rewardedAd.isReady();
        }

        void show() {
            if (fullScreen) {
                interstitialAd.showAd();
            } else {
                rewardedAd.showAd();
            }
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            if (listener != null) {
                listener.onAdLoaded();
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            if (listener != null) {
                // A null error is passed on as an empty message.
                listener.onLoadFail(error == null ? "" : error.getMessage());
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            if (listener != null) {
                listener.onAdImpression();
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            // A failed display is reported as a lost reward followed by a close, so the page still
            // sees the ad end.
            if (listener != null) {
                listener.onRewardFailed();
                listener.onAdClosed();
            }
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            if (listener != null) {
                listener.onAdClosed();
            }
        }

        /**
         * Only the rewarded ad fires this and the two callbacks below.
         */
        @Override
        public void onRewardedVideoStarted(MaxAd ad) {
            if (listener != null) {
                listener.onVideoStarted();
            }
        }

        @Override
        public void onRewardedVideoCompleted(MaxAd ad) {
            if (listener != null) {
                listener.onVideoCompleted();
            }
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            if (listener != null) {
                // Copies the label and amount into the RewardItem type that AdListener expects.
                listener.onRewarded(new RewardedVideoAd.RewardItem(reward.getLabel(), reward.getAmount()));
            }
        }
    }
}
