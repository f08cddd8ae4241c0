package app.bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import bs.transform.f;
import bs.transform.g;
import bs.j2.u;
import app.bitmap.l;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteBufferBitmapDecoder implements g<ByteBuffer, Bitmap> {
    public final l streamDecoder;

    public ByteBufferBitmapDecoder(l streamDecoder) {
        this.streamDecoder = streamDecoder;
    }

    @Override
    public u<Bitmap> b(@NonNull ByteBuffer source, int width, int height,
                       @NonNull f options) throws IOException {
        // The buffer is read as a stream so that one stream decoder serves both input kinds.
        InputStream is = bs.d3.a.f(source);
        return streamDecoder.d(is, width, height, options);
    }

    @Override
    public boolean a(@NonNull ByteBuffer source, @NonNull f options) {
        // The stream decoder decides support from the buffer itself.
        return streamDecoder.n(source);
    }
}
