/*
 * Returns an open stream that the caller must close. An absolute path to an existing regular file
 * is read from disk; any other path, relative or missing, is opened as an asset, which throws
 * IOException when no asset has that name.
 */
package app.file;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a config file: an existing file at that path, else the app asset of that name.
 */
public class FileLoader {

    public static InputStream load(Context context, String path) throws IOException {
        File file = new File(path);
        if (file.isAbsolute() && file.isFile()) {
            return new FileInputStream(file);
        }
        return context.getAssets().open(path);
    }
}
