/*
 * Opens a plain GET connection for a URL and wraps it in an HttpResponse, leaving the connection
 * open for the caller to read and close.
 */
package app.http;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher implements Fetcher {

    @NonNull
    @Override
    public Response fetch(@NonNull String hostUrl) throws IOException {
        // A malformed string throws MalformedURLException, and connect throws IOException on
        // network failure, before any status is read.
        URL url = new URL(hostUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.connect();
        return new HttpResponse(conn);
    }
}
