/*
 * Base class for bitmap transformations. transform(Context, ...) validates the requested size,
 * replaces Integer.MIN_VALUE with the source bitmap's own width or height, fetches the pool from
 * Glide and calls the abstract transform(pool, ...). If the subclass returns the same bitmap, the
 * original resource is returned; otherwise the new bitmap is wrapped in a BitmapResource tied to
 * the pool.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;

public abstract class BitmapTransformation implements Transformation<Bitmap> {

    @NonNull
    @Override
    public final Resource<Bitmap> transform(@NonNull Context context,
                             @NonNull Resource<Bitmap> resource,
                             int outWidth,
                             int outHeight) {
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth
                    + " or height: " + outHeight
                    + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Bitmap toTransform = resource.get();
        // Integer.MIN_VALUE, which the error message calls Target.SIZE_ORIGINAL, keeps the source
        // size. For example, a 640x480 bitmap with outWidth MIN_VALUE and outHeight 200 gives a
        // 640x200 target.
        int targetWidth = outWidth == Integer.MIN_VALUE ? toTransform.getWidth() : outWidth;
        int targetHeight = outHeight == Integer.MIN_VALUE ? toTransform.getHeight() : outHeight;
        Bitmap transformed = transform(bitmapPool, toTransform, targetWidth, targetHeight);

        final Resource<Bitmap> result;
        // Returning the input resource avoids putting a second wrapper around the same bitmap; a
        // null from the subclass is not equal, so wrap turns it into a null result.
        if (toTransform.equals(transformed)) {
            result = resource;
        } else {
            result = BitmapResource.wrap(transformed, bitmapPool);
        }
        return result;
    }

    public abstract Bitmap transform(@NonNull BitmapPool pool,
                                     @NonNull Bitmap toTransform, int outWidth, int outHeight);
}
