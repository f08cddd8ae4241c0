/*
 * Typed record store for one advertiser; create is a plain factory that returns a new response on
 * each call.
 */
package bs.advertiser;

import bs.response.BaseRecordStore;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;

/**
 * Response for requestAdvertiserDetail. Its data is a MetaAdvertiser.
 */
public class AdvertiserDetailResponse extends BaseRecordStore<MetaAdvertiser> {

    public static AdvertiserDetailResponse create() {
        return new AdvertiserDetailResponse();
    }
}
