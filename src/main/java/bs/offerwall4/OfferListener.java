/*
 * Declares a callback whose single method receives a non-null OfferStore.
 */
package bs.offerwall4;

import androidx.annotation.NonNull;

public interface OfferListener {

    void onFinish(@NonNull OfferStore offerStore);
}
