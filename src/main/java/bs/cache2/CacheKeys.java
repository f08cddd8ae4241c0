/*
 * Returns a DataSpec's explicit cache key, or its URI string when it has no key.
 */
package bs.cache2;

import com.google.android.exoplayer2.upstream.DataSpec;

public final class CacheKeys {

  public static String getCacheKey(DataSpec spec) {
    String cacheKey = spec.key;
    return cacheKey != null ? cacheKey : spec.uri.toString();
  }

}
