// Stand-in for AppLovin MAX's rewarded ad (com.applovin:applovin-sdk); see MaxFullscreenAd. A shown ad
// plays its video to the end and rewards the user before it is hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxFullscreenAd {

    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, activity);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    @Override
    MaxAdFormat format() {
        return MaxAdFormat.REWARDED;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    void onShowing(MaxAd ad) {
        MaxRewardedAdListener rewardedListener = (MaxRewardedAdListener) listener;
        if (rewardedListener == null) {
            return;
        }
        // Both video callbacks and the reward follow each other with no wait on every show, unlike
        // the SDK, where a user who closes the ad early gets no onUserRewarded.
        rewardedListener.onRewardedVideoStarted(ad);
        rewardedListener.onRewardedVideoCompleted(ad);
        rewardedListener.onUserRewarded(ad, new MaxReward() {
            @Override
            public String getLabel() {
                return "";
            }

            @Override
            public int getAmount() {
                return 0;
            }

            @Override
            public String toString() {
                return "MaxReward{amount=0}";
            }
        });
    }
}
