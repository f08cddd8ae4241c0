/*
 * Picks a reporter implementation by storage kind: each of the four handled StorageKind values
 * maps to its own reporter class, and all of them are built from the same manager, cache and kind
 * arguments. Any other kind falls out of the switch and yields null, so callers must check the
 * result.
 */
package app.event2;

import app.storage.EventCache;
import app.manager.ReportManager;
import app.report.BatchEventReporter;
import app.report.MultiEventReporter;
import app.report.SingleEventReporter;
import app.report.TrackUrlReporter;
import app.reporter.BaseReporter;

import com.app.meta.sdk.core.data.store.StorageKind;

public class EventFactory {

    public static BaseReporter createEvent(ReportManager param, EventCache eventInfo, StorageKind eventStorageKind) {
        // A null eventStorageKind throws NullPointerException here, because a Java switch on an
        // enum reads its ordinal.
        switch (eventStorageKind) {
            case Meta_Offer_Finish:
                return new SingleEventReporter(param, eventInfo, eventStorageKind);
            case Meta_OfferWall_Track:
                return new TrackUrlReporter(param, eventInfo, eventStorageKind);
            case Meta_OfferWall_Event:
                return new MultiEventReporter(param, eventInfo, eventStorageKind);
            case Meta_Sdk_Event:
                return new BatchEventReporter(param, eventInfo, eventStorageKind);
        }
        return null;
    }
}
