package bs.adcore;

/**
 * Adds click, show-failure and impression events to the base ad callbacks.
 */
public interface InterstitialListener extends AdListener {

  /**
   * Called when an ad is clicked.
   */
  void onAdClicked();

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
}
