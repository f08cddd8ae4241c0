package app.common;

import com.taurusx.ads.core.api.ad.RewardedVideoAd;

/**
 * Events of an ad a scene page loads and plays (see AdLoader).
 */
public interface AdListener {
    void onAdLoaded();

    void onLoadFail(String message);

    void onAdClicked();

    void onAdImpression();

    void onAdClosed();

    void onVideoStarted();

    void onVideoCompleted();

    void onRewarded(RewardedVideoAd.RewardItem rewardItem);

    void onRewardFailed();
}
