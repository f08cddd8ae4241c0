/*
 * Adapts a decoder that produces Bitmap resources into one that produces BitmapDrawable resources
 * for the same source type. handles() defers entirely to the wrapped decoder. decode() runs the
 * wrapped decoder and hands its result, with the Resources given at construction, to
 * LazyBitmapDrawableResource.obtain.
 */
package app.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import java.io.IOException;

public class BitmapDrawableDecoder<DataType> implements ResourceDecoder<DataType, BitmapDrawable> {
    public final ResourceDecoder<DataType, Bitmap> bitmapDecoder;
    public final Resources resources;

    public BitmapDrawableDecoder(@NonNull Resources resources, @NonNull ResourceDecoder<DataType, Bitmap> bitmapDecoder) {
        // Both dependencies are checked when the object is built, so a null fails here rather than
        // on the first decode.
        this.resources = Preconditions.checkNotNull(resources);
        this.bitmapDecoder = Preconditions.checkNotNull(bitmapDecoder);
    }

    @Override
    public boolean handles(@NonNull DataType source, @NonNull Options options)
            throws IOException {
        return bitmapDecoder.handles(source, options);
    }

    @Override
    public Resource<BitmapDrawable> decode(@NonNull DataType source, int width, int height,
                               @NonNull Options options) throws IOException {
        // This may be null. It is passed to LazyBitmapDrawableResource.obtain unchanged.
        Resource<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height, options);
        // The stored Resources travel with the bitmap resource so that the drawable is built
        // against them.
        return LazyBitmapDrawableResource.obtain(resources, bitmapResource);
    }
}
