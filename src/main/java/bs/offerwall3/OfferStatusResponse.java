/*
 * Response wrapper whose data is a MetaOfferWall.Status; create builds a new instance for failure
 * results.
 */
package bs.offerwall3;

import bs.response.BaseRecordStore;

import com.app.meta.sdk.api.offerwall.MetaOfferWall;

public class OfferStatusResponse extends BaseRecordStore<MetaOfferWall.Status> {

  /**
   * Creates response.
   */
  public static OfferStatusResponse create() {
    return new OfferStatusResponse();
  }
}
