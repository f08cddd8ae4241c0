/*
 * Single-method callback; an implementation must check the item's type before using it.
 */
package bs.offerwall;

/**
 * A tap on a row of OngoingAdvertiserAdapter: the row's item (a MetaAdvertiser or the
 * GroupHeaderItem of the go-to-discover row).
 */
public interface AdvertiserListener {
    void onItemClick(Object item);
}
