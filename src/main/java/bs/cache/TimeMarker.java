/*
 * Timestamp value whose constructor discards its argument, leaving instances without state.
 */
package bs.cache;

public final class TimeMarker {

    public TimeMarker(long timestamp) {}
}
