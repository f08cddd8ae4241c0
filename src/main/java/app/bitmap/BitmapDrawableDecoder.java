package app.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import bs.d3.j;
import bs.transform.f;
import bs.transform.g;
import bs.j2.u;
import app.bitmap.t;

import java.io.IOException;

/**
 * Turns a bitmap decoder's output into BitmapDrawable resources tied to the given Resources.
 */
public class BitmapDrawableDecoder<DataType> implements g<DataType, BitmapDrawable> {
    public final g<DataType, Bitmap> bitmapDecoder;
    public final Resources resources;

    public BitmapDrawableDecoder(@NonNull Resources resources, @NonNull g<DataType, Bitmap> bitmapDecoder) {
        this.resources = j.d(resources);
        this.bitmapDecoder = j.d(bitmapDecoder);
    }

    @Override
    public boolean a(@NonNull DataType source, @NonNull f options)
            throws IOException {
        // Accepts exactly the sources the wrapped bitmap decoder accepts.
        return bitmapDecoder.a(source, options);
    }

    @Override
    public u<BitmapDrawable> b(@NonNull DataType source, int width, int height,
                               @NonNull f options) throws IOException {
        // This may be null. It is passed to t.c unchanged.
        u<Bitmap> bitmapResource = bitmapDecoder.b(source, width, height, options);
        return t.c(resources, bitmapResource);
    }
}
