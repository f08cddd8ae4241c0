/*
 * Keeps one lazily built HttpProxyCacheServer for media and answers whether a URL is already
 * cached. The server is built on first need from the application context, capped at 10 files and
 * 100 * 1024 * 1024 = 104,857,600 bytes, and reused afterwards.
 */
package app.media.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * Media cache manager
 */

public class MediaCacheManager {
    public HttpProxyCacheServer cache;
    public static MediaCacheManager instance;

    public static MediaCacheManager getInstance() {
        if (instance == null) {
            synchronized (MediaCacheManager.class) {
                if (instance == null)
                    instance = new MediaCacheManager();
            }
        }
        return instance;
    }

    public final void createCache(Context context) {
        if (cache == null) {
            HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(context.getApplicationContext());
            builder.maxCacheFilesCount(10);
            builder.maxCacheSize(100 * 1024 * 1024);
            cache = builder.build();
        }
    }

    /**
     * Builds the cache first if needed, so it can be called before createCache.
     */
    public final boolean isCached(Context context, String url) {
        if (cache == null)
            createCache(context);
        return cache.isCached(url);
    }
}
