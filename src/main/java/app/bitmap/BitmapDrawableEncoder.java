/*
 * Encodes a BitmapDrawable to a file by taking out its Bitmap and delegating to a Bitmap encoder.
 * The encode strategy comes straight from the wrapped encoder. encode() wraps the drawable's
 * bitmap in a BitmapResource backed by the given pool so that the Bitmap encoder can accept it.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.EncodeStrategy;

import java.io.File;

public class BitmapDrawableEncoder implements ResourceEncoder<BitmapDrawable> {
    public final ResourceEncoder<Bitmap> bitmapEncoder;
    public final BitmapPool bitmapPool;

    /**
     * Unlike the decoder, this constructor checks neither argument for null; a null bitmapEncoder
     * fails only when one of its methods is first called.
     */
    public BitmapDrawableEncoder(BitmapPool bitmapPool, ResourceEncoder<Bitmap> bitmapEncoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapEncoder = bitmapEncoder;
    }


    @NonNull
    @Override
    public EncodeStrategy getEncodeStrategy(@NonNull Options options) {
        return bitmapEncoder.getEncodeStrategy(options);
    }

    @Override
    public boolean encode(@NonNull Resource<BitmapDrawable> resource, @NonNull File file,
                     @NonNull Options options) {
        // The temporary wrapper shares the drawable's bitmap. Recycling it would pass that bitmap
        // to bitmapPool.put.
        return bitmapEncoder.encode(new BitmapResource(resource.get().getBitmap(), bitmapPool), file, options);
    }
}
