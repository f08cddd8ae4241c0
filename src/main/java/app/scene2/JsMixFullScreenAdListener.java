/*
 * Handles the mixed full-screen units (types 2 and 6 in AdLoaderManager) as plain interstitials,
 * so the reward and video callbacks do nothing.
 */
package app.scene2;

import android.content.Context;

import bs.offerwall5.Logger;

import com.taurusx.ads.core.api.ad.RewardedVideoAd;

import java.util.ArrayList;

public class JsMixFullScreenAdListener extends JsAdListener {

  public JsMixFullScreenAdListener(Context context, HabitOfferCard callback, String placement, ArrayList<com.prirato.sdk.core.e.AdUnitInfo> infos) {
    super(context, callback, placement, infos);
  }

  /**
   * Always reports status 1 on close; the inherited rewarded flag is neither read nor changed.
   */
  @Override
  public void onAdClosed() {
    Logger.debug("JsMixFullScreenAdsListener", "ad onAdClose");
    if (callback != null) {
      callback.notifyAdStatus(placement, 1);
    }
  }

  @Override
  public void onRewardFailed() {
    // 当是混合类型的插屏的时候，不会去执行奖励的回调， 或者奖励的条件也不需要满足，总之这是一个纯粹的插屏类型就可以了
  }


  @Override
  public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {

  }

  @Override
  public void onVideoCompleted() {

  }

  @Override
  public void onVideoStarted() {

  }
}
