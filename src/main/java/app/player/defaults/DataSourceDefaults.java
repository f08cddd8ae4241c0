/*
 * Static form of DataSource's default response headers: an empty, immutable map for any source.
 */
package app.player.defaults;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Collections;
import java.util.Map;

public final class DataSourceDefaults {
    public static Map $default$getResponseHeaders(DataSource dataSource) {
        return Collections.emptyMap();
    }
}
