/*
 * Cache with one shared empty key and one shared empty value. The mutators do nothing, and the
 * lookups return those constants.
 */
package bs.cache;

import javax.annotation.Nullable;

/**
 * No-op implementation: every method ignores its arguments.
 */
public class RecordCache {

    public static final CacheKey EMPTY_KEY = new CacheKey("", Long.MIN_VALUE);

    public static final TimeMarker EMPTY_VALUE = new TimeMarker(Long.MIN_VALUE);

    /**
     * Accepts only the shared EMPTY_KEY instance, compared by identity; any other key throws
     * AssertionError.
     */
    public RecordCache(CacheKey key) {
        if (key != EMPTY_KEY) throw new AssertionError("nope");
    }

    /**
     * Returns EMPTY_KEY whatever the arguments, so keys it hands out always pass the constructor
     * check.
     */
    public CacheKey createKey(@Nullable String name, long id) {
        return EMPTY_KEY;
    }

    public void put(String key, CacheKey value) {}

    public void evict(String key) {}

    public void release(TimeMarker value) {}

    public TimeMarker getEmptyValue() {
        return EMPTY_VALUE;
    }

    public void update(String key, CacheKey value) {}

    public void remove(String key) {}

    public void replace(String key, CacheKey value) {}
}
