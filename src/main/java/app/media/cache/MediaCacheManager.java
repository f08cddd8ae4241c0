package app.media.cache;

import android.content.Context;

import bs.q3.f;

/**
 * Media cache manager
 */

public class MediaCacheManager {
    public f cache;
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
            f.b builder = new f.b(context.getApplicationContext());
            builder.c(10);
            builder.d(100 * 1024 * 1024);
            cache = builder.a();
        }
    }

    public final boolean isCached(Context context, String url) {
        if (cache == null)
            createCache(context);
        return cache.m(url);
    }
}
