/*
 * Static form of the Resolver's reported-URI hook, which returns the given URI unchanged.
 */
package app.player.defaults;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.ResolvingDataSource;

public final class ResolverDefaults {
    public static Uri $default$resolveReportedUri(ResolvingDataSource.Resolver resolver, Uri uri) {
        return uri;
    }
}
