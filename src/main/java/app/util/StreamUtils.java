/*
 * Buffers the whole stream into memory, then decodes it with the given charset.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Reads a whole stream as text.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /** Reads in to its end and closes it. */
    public static String readString(InputStream in, Charset charset) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end keeps multi-byte characters split across buffer reads
            // intact.
            return new String(out.toByteArray(), charset);
        } finally {
            // Closes the stream even when a read throws.
            in.close();
        }
    }
}
