package bs.imageresource;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import bs.transform.Transformation;

import java.security.MessageDigest;

/**
 * An {@link Transformation} that does not change the given {@link Resource} or its underlying
 * bitmap or data.
 *
 * @param <T> The type of the underlying resource.
 */
public final class IdentityTransformation<T> implements Transformation<T> {
    /**
     * One shared instance serves every T; it holds no state tied to the type.
     */
    public static final Transformation<?> IDENTITY = new IdentityTransformation<>();

    @SuppressWarnings("unchecked")
    @NonNull
    public static <T> IdentityTransformation<T> getInstance() {
        return (IdentityTransformation<T>) IDENTITY;
    }

    @NonNull
    @Override
    public Resource<T> transform(
            @NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight) {
        // Hands back the same resource; outWidth and outHeight are not applied.
        return resource;
    }

    /**
     * Adds nothing to the digest, so applying it leaves the cache key unchanged.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Do nothing.
    }
}
