package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import bs.transform.f;
import bs.transform.h;
import bs.j2.u;
import bs.k2.e;

import com.bumptech.glide.load.EncodeStrategy;

import java.io.File;

/**
 * Encodes a drawable by encoding its underlying bitmap with the wrapped encoder.
 */
public class BitmapDrawableEncoder implements h<BitmapDrawable> {
    public final h<Bitmap> bitmapEncoder;
    public final e bitmapPool;

    public BitmapDrawableEncoder(e bitmapPool, h<Bitmap> bitmapEncoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapEncoder = bitmapEncoder;
    }


    @NonNull
    @Override
    public EncodeStrategy b(@NonNull f options) {
        return bitmapEncoder.b(options);
    }

    @Override
    public boolean a(@NonNull u<BitmapDrawable> resource, @NonNull File file,
                     @NonNull f options) {
        // The temporary wrapper shares the drawable's bitmap. Recycling it would pass that bitmap
        // to bitmapPool.c.
        return bitmapEncoder.a(new BitmapResource(resource.get().getBitmap(), bitmapPool), file, options);
    }
}
