/*
 * A Glide ResourceDecoder that takes every File source and decodes it into itself, wrapped in a
 * FileDataFetcher. The width, height and options passed in are ignored.
 */
package app.fileloader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public class FileLoaderFactory implements ResourceDecoder<File, File> {

    @Override
    public boolean handles(@NonNull File source, @NonNull Options transformation) {
        return true;
    }

    @Override
    public Resource<File> decode(@NonNull File source, int size, int transformation,
                                 @NonNull Options options) {
        return new FileDataFetcher(source);
    }
}
