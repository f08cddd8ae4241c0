/*
 * Fetches a URL into a Response; it may block, so callers invoke it off the main thread.
 */
package app.http;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.IOException;

public interface Fetcher {

    @NonNull @WorkerThread Response fetch(@NonNull String url) throws IOException;
}
