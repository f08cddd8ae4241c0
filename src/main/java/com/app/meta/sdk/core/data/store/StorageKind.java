/*
 * Four report queues; this file declares only their constants and no behaviour.
 */
package com.app.meta.sdk.core.data.store;

/**
 * The SDK's report queues. Each kind has its own SQLite table (EventDbHelper) and its own
 * reporter (EventFactory).
 */
public enum StorageKind {
    Meta_OfferWall_Event,
    Meta_OfferWall_Track,
    Meta_Offer_Finish,
    Meta_Sdk_Event
}
