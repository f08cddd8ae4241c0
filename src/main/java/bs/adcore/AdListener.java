package bs.adcore;

/**
 * Base load and close callbacks. Subtypes add show, impression and click or reward events.
 */
public interface AdListener  {

  /**
   * Called when an ad is closed.
   */
  void onAdClosed();

  /**
   * Called when an ad fails to load.
   *
   * @param errorCode The error code.
   * @param errorMessage The error message.
   */
  void onAdFailedToLoad(int errorCode, String errorMessage);

  /** Called when an ad is loaded. */
  void onAdLoaded();

  /** Called when an ad opens. */
  void onAdOpened();
}
