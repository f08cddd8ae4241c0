/*
 * Receives the offer wall status response once a request completes.
 */
package bs.offerwall3;

import androidx.annotation.NonNull;

public interface OfferStatusCallback {
  public void onFinish(@NonNull OfferStatusResponse response);
}
