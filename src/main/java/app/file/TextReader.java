/*
 * Fixes the charset to UTF-8 and leaves the reading to StreamUtils.readString.
 */
package app.file;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.util.StreamUtils;

/**
 * Reads a whole stream as UTF-8 text and closes it.
 */
public class TextReader {

    public static String read(InputStream in) throws IOException {
        return StreamUtils.readString(in, StandardCharsets.UTF_8);
    }
}
