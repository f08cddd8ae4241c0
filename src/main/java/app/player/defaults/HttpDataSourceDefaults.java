/*
 * Static helper that obtains a data source from the given HttpDataSource.Factory by calling its
 * createDataSource().
 */
package app.player.defaults;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

public final class HttpDataSourceDefaults {
    public static DataSource $default$createDataSource(HttpDataSource.Factory factory) {
        return factory.createDataSource();
    }
}
