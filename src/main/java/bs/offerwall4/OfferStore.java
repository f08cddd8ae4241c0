/*
 * Types BaseRecordStore to MetaOfferRecord, with a factory that returns a new store on each call.
 */
package bs.offerwall4;

import bs.response.BaseRecordStore;

import com.app.meta.sdk.api.offerwall.MetaOfferRecord;

public class OfferStore extends BaseRecordStore<MetaOfferRecord> {
    public static OfferStore create() {
        return new OfferStore();
    }
}
