/*
 * Decoding contract: handles checks if a source fits the options, then decode builds a sized
 * resource or null; both may throw IOException.
 */
package bs.transform;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
    public boolean handles(@NonNull T source, @NonNull Options options) throws IOException;

    @Nullable
    public Resource<Z> decode(@NonNull T source, int width, int height, @NonNull Options options)
            throws IOException;
}
