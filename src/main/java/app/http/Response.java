/*
 * Contract for a fetched HTTP result, offering its content type, body stream, success flag and
 * error message; because it is Closeable, callers close it when finished.
 */
package app.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public interface Response extends Closeable {

    @Nullable String getContentType();

    @NonNull InputStream openStream() throws IOException;

    boolean isSuccessful();

    @Nullable String getErrorMessage();
}
