package app.bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bs.d3.j;
import bs.d3.k;
import bs.j2.q;
import bs.j2.u;
import bs.k2.e;

public class BitmapResource implements u<Bitmap>, q {
    public final Bitmap bitmap;
    public final e bitmapPool;

    @Nullable
    public static BitmapResource wrap(@Nullable Bitmap bitmap, @NonNull e bitmapPool) {
        if (bitmap == null) {
            return null;
        } else {
            return new BitmapResource(bitmap, bitmapPool);
        }
    }

    public BitmapResource(@NonNull Bitmap bitmap, @NonNull e bitmapPool) {
        this.bitmap = j.e(bitmap, "Bitmap must not be null");
        this.bitmapPool = j.e(bitmapPool, "BitmapPool must not be null");
    }

    @NonNull
    @Override
    public Class<Bitmap> a() {
        return Bitmap.class;
    }

    @NonNull
    @Override
    public Bitmap get() {
        return bitmap;
    }

    @Override
    public int getSize() {
        return k.h(bitmap);
    }

    @Override
    public void recycle() {
        // After this the bitmap has been passed to bitmapPool.c, so get() should not be relied on.
        bitmapPool.c(bitmap);
    }

    @Override
    public void initialize() {
        // Lets the platform prepare the bitmap for drawing before its first draw.
        bitmap.prepareToDraw();
    }
}
