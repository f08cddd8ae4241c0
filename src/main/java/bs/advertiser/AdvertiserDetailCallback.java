/*
 * Receives the outcome of one advertiser-detail request; the response is declared non-null.
 */
package bs.advertiser;

import androidx.annotation.NonNull;

/**
 * OfferWallManager calls onFinish once per request, with an error response on failure.
 */
public interface AdvertiserDetailCallback {
    void onFinish(@NonNull AdvertiserDetailResponse response);
}
