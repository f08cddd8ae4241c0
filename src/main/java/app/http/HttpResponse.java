/*
 * Adapts an HttpURLConnection to Response, exposing the content type, the body stream, a success
 * check and an error message built from the status code and the error stream. isSuccessful and
 * getErrorMessage both read the response code. close disconnects, so callers should close only
 * after consuming the stream.
 */
package app.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bs.offerwall5.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class HttpResponse implements Response {

    public final @NonNull HttpURLConnection connection;

    public HttpResponse(@NonNull HttpURLConnection connection) {
        this.connection = connection;
    }

    @Nullable
    @Override
    public String getContentType() {
        return connection.getContentType();
    }

    @NonNull
    @Override
    public InputStream openStream() throws IOException {
        // getInputStream throws IOException for error statuses of 400 and above, so callers check
        // isSuccessful first.
        return connection.getInputStream();
    }

    public void close() {
        connection.disconnect();
    }

    @Override
    public boolean isSuccessful() {
        try {
            // Integer division maps every status from 200 to 299 to 2; for example 204 / 100 = 2
            // succeeds and 304 / 100 = 3 fails, and an IOException also counts as failure.
            if (connection.getResponseCode() / 100 == 2) {
                return true;
            }
        } catch (IOException ignore) {

        }
        return false;
    }

    @Nullable
    @Override
    public String getErrorMessage() {
        try {
            String errMsg;
            if (isSuccessful()) {
                errMsg = null;
            } else {
                StringBuilder builder = new StringBuilder();
                // Produces text such as "Unable to fetch <url>. Failed with 404" followed by a
                // newline and the error body.
                builder.append("Unable to fetch ")
                        .append(connection.getURL())
                        .append(". ")
                        .append("Failed with ").append(connection.getResponseCode())
                        .append("\n").append(readErrorStream(connection));
                errMsg = builder.toString();
            }
            return errMsg;
        } catch (IOException e) {
            Logger.errorWithThrowable("HttpResponse", "get error failed ", e);
            // On IOException the exception's message is returned instead, and it may be null.
            return e.getMessage();
        }
    }

    public final String readErrorStream(HttpURLConnection conn) throws IOException {
        InputStream errorStream = conn.getErrorStream();
        // The error stream is null when there is no error body, in which case the message ends
        // with an empty body.
        if (errorStream == null) {
            return "";
        }
        // The error body is decoded with the platform default charset, one line at a time, and
        // each line gets a trailing newline.
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(errorStream));
        StringBuilder sb = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                reader.close();
            } catch (Exception ignored) {
            }
        }
        return sb.toString();
    }
}
