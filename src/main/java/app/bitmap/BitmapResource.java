/*
 * Wraps a non-null Bitmap as a resource tied to a BitmapPool. get() hands out the bitmap,
 * getSize() reports its byte size, initialize() calls prepareToDraw on it and recycle() gives it
 * to the pool. Use wrap() when the bitmap may be null, since the constructor rejects null.
 */
package app.bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

public class BitmapResource implements Resource<Bitmap>, Initializable {
    public final Bitmap bitmap;
    public final BitmapPool bitmapPool;

    @Nullable
    public static BitmapResource wrap(@Nullable Bitmap bitmap, @NonNull BitmapPool bitmapPool) {
        // Returning null instead of constructing lets callers pass a decode or transform result
        // that may be null straight through.
        if (bitmap == null) {
            return null;
        } else {
            return new BitmapResource(bitmap, bitmapPool);
        }
    }

    public BitmapResource(@NonNull Bitmap bitmap, @NonNull BitmapPool bitmapPool) {
        this.bitmap = Preconditions.checkNotNull(bitmap, "Bitmap must not be null");
        this.bitmapPool = Preconditions.checkNotNull(bitmapPool, "BitmapPool must not be null");
    }

    @NonNull
    @Override
    public Class<Bitmap> getResourceClass() {
        return Bitmap.class;
    }

    @NonNull
    @Override
    public Bitmap get() {
        return bitmap;
    }

    @Override
    public int getSize() {
        // The byte size is computed from the bitmap on every call and is not cached.
        return Util.getBitmapByteSize(bitmap);
    }

    @Override
    public void recycle() {
        // After this the bitmap has been passed to bitmapPool.put, so get() should not be relied on.
        bitmapPool.put(bitmap);
    }

    @Override
    public void initialize() {
        bitmap.prepareToDraw();
    }
}
