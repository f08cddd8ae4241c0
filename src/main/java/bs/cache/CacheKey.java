/*
 * Key value whose constructor discards both arguments, so instances carry no data.
 */
package bs.cache;

import javax.annotation.Nullable;

public final class CacheKey {

    public CacheKey(@Nullable String lastPathSegment, long hashCode) {}
}
