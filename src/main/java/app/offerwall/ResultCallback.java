package app.offerwall;

/**
 * offerwall EventListener
 */

public interface ResultCallback<T> {

  /**
   * success callback
   *
   * @param message message
   */
  void onSuccess(T message);

  /**
   * failure callback
   *
   * @param errorCode error code
   * @param errorMsg  error message
   */
  void onFailed(int errorCode, String errorMsg);
}
