/*
 * Reads the cached content length and redirect URI from ExoPlayer ContentMetadata under "exo_len"
 * and "exo_redir"; a missing entry yields -1 or null.
 */
package bs.cache2;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.cache.ContentMetadata;

public final class CacheMetadata {

  public static long getContentLength(ContentMetadata metadata) {
    return metadata.get("exo_len", -1L);
  }

  @Nullable
  public static Uri getRedirectUri(ContentMetadata metadata) {
    String redirectUri = metadata.get("exo_redir", (String) null);
    return redirectUri != null ? Uri.parse(redirectUri) : null;
  }

}
