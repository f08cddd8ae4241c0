/*
 * Response wrapper carrying MetaOfferWall data; create builds a new instance for failure results.
 */
package bs.offerwall3;

import bs.response.BaseRecordStore;

import com.app.meta.sdk.api.offerwall.MetaOfferWall;

public class OfferWallResponse extends BaseRecordStore<MetaOfferWall> {
  /**
   * Creates response.
   */
  public static OfferWallResponse create() {
    return new OfferWallResponse();
  }
}
