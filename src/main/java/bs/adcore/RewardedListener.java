package bs.adcore;

/**
 * Adds show-failure, impression and reward events. Unlike the interstitial listener, it has no
 * click callback.
 */
public interface RewardedListener extends AdListener {

  /**
   * Called when an ad fails to show.
   *
   * @param errorCode The error code.
   * @param errorMessage The error message.
   */
  void onAdFailedToShow(int errorCode, String errorMessage);

  /**
   * Called when an impression occurs on an ad.
   */
  void onAdImpression();

  /**
   * Called when the user should be rewarded for watching an ad.
   */
  void onUserEarnedReward();
}
