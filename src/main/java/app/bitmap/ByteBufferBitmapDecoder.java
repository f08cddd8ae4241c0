/*
 * Decodes a ByteBuffer into a Bitmap resource by delegating to a Downsampler. decode() turns the
 * buffer into an InputStream with ByteBufferUtil and passes the requested size and options on.
 * handles() asks the Downsampler about the buffer directly and does not look at the options.
 */
package app.bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteBufferBitmapDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {
    public final Downsampler streamDecoder;

    public ByteBufferBitmapDecoder(Downsampler streamDecoder) {
        this.streamDecoder = streamDecoder;
    }

    @Override
    public Resource<Bitmap> decode(@NonNull ByteBuffer source, int width, int height,
                       @NonNull Options options) throws IOException {
        InputStream is = ByteBufferUtil.toStream(source);
        return streamDecoder.decode(is, width, height, options);
    }

    @Override
    public boolean handles(@NonNull ByteBuffer source, @NonNull Options options) {
        return streamDecoder.handles(source);
    }
}
