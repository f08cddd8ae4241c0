/*
 * Relays ad events for one unit to the HabitOfferCard callback as numeric codes, and reports
 * clicks and impressions as stats. The rewarded flag carries state from the reward callbacks to
 * the close: onRewarded sets it, onRewardFailed clears it, and onAdClosed reads it and then resets
 * it.
 */
package app.scene2;

import android.content.Context;

import app.common.AdListener;
import app.common.SceneHelper;
import bs.offerwall5.Logger;

import com.prirato.base.event.IntStat;
import com.taurusx.ads.core.api.ad.RewardedVideoAd;

import java.util.ArrayList;

/**
 * Ads listener
 */
public class JsAdListener implements AdListener {

  /**
   * AdLoaderManager.loadAd replaces this when it reuses a cached listener, so events go to the
   * latest caller.
   */
  public HabitOfferCard callback;

  public String placement;

  public ArrayList<com.prirato.sdk.core.e.AdUnitInfo> infos;

  public boolean rewarded;

  public JsAdListener(Context context, HabitOfferCard callback, String placement, ArrayList<com.prirato.sdk.core.e.AdUnitInfo> infos) {
    this.callback = callback;
    this.placement = placement;
    this.infos = infos;
  }

  /**
   * Reports 1 when a reward was granted during this showing and 0 otherwise. Resetting the flag
   * afterwards stops one showing's reward from carrying into the next.
   */
  @Override
  public void onAdClosed() {
    Logger.debug("JsAdsListener", "ad onAdClose");
    if (callback != null) {
      if (rewarded) {
        callback.notifyAdStatus(placement, 1);
      } else {
        callback.notifyAdStatus(placement, 0);
      }
    }
    rewarded = false;
  }

  /**
   * A load failure is sent as event 0, and onAdLoaded sends event 1 for the same placement.
   */
  public void onLoadFail(String s) {
    Logger.debug("JsAdsListener", "ad load fail: " + s);
    if (callback != null) {
      callback.notifyAdEvent(placement, 0);
    }
  }

  public void onAdClicked() {
    Logger.debug("JsAdsListener", "ad click");
    IntStat.reportEvent(1102, "ox_sdk_ad_click", SceneHelper.buildAdEventParams(placement, infos), null);

  }

  public void onAdLoaded() {
    Logger.debug("JsAdsListener", "ad loaded");
    if (callback != null) {
      callback.notifyAdEvent(placement, 1);
    }
  }

  public void onAdImpression() {
    Logger.debug("JsAdsListener", "ad show");
    IntStat.reportEvent(1101, "ox_sdk_ad_imp", SceneHelper.buildAdEventParams(placement, infos), null);
  }

  @Override
  public void onVideoStarted() {

  }

  @Override
  public void onVideoCompleted() {

  }

  @Override
  public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {
    // 奖励的条件满足
    Logger.debug("JsAdsListener", "ad onRewarded");
    rewarded = true;
  }

  @Override
  public void onRewardFailed() {
    // 只需要处理奖励，其他的事件不是这里需要处理的。
    Logger.debug("JsAdsListener", "ad onRewardFailed");
    rewarded = false;
  }
}
