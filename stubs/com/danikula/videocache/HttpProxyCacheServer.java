// Stand-in for AndroidVideoCache's proxy cache server (com.danikula:videocache, not served by the
// registry): only what MediaCacheManager calls. A url counts as cached when its file, named by the MD5
// of the url, is in the cache folder; the proxy itself is not rebuilt. Both caps the builder is given
// are kept, so a second cap no longer replaces the first.
package com.danikula.videocache;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HttpProxyCacheServer {
    private final File cacheRoot;
    final int maxCacheFilesCount;
    final long maxCacheSize;

    HttpProxyCacheServer(Builder builder) {
        this.cacheRoot = builder.cacheRoot;
        this.maxCacheFilesCount = builder.maxCacheFilesCount;
        this.maxCacheSize = builder.maxCacheSize;
    }

    public boolean isCached(String url) {
        // The file is looked up under the bare MD5 hex; the library's default namer also appends
        // the url's file extension, so a file it saved as the hash plus .mp4 is not seen here.
        return new File(cacheRoot, fileName(url)).exists();
    }

    static String fileName(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private final File cacheRoot;
        private int maxCacheFilesCount = Integer.MAX_VALUE;
        private long maxCacheSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheFilesCount(int count) {
            this.maxCacheFilesCount = count;
            return this;
        }

        public Builder maxCacheSize(long size) {
            this.maxCacheSize = size;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
