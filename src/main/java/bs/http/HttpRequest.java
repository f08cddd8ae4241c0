/*
 * Describes one HTTP request for HttpHelper and turns its response into a success or failure
 * callback. The getters expose the values fixed at construction, and the timeout is set to 15 for
 * every request. onResponse treats only status 200 with a readable body as success. Any other
 * outcome calls onFailure with the status code, or with -1 when no code was obtained.
 */
package bs.http;

import app.util.StreamUtils;

import com.taurusx.ads.dataflyer.net.HttpHelper;

import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Map;

public final class HttpRequest implements HttpHelper.Request {
    public final int method;
    public final String url;
    public final byte[] body;
    public final Map headers;
    public final int timeout;
    public final ResponseListener listener;

    public HttpRequest(int method, String url, byte[] body, Map headers, ResponseListener listener) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.headers = headers;
        this.timeout = 15;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() {
        return this.headers;
    }

    @Override
    public int getMethod() {
        return this.method;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public byte[] getBody() {
        return this.body;
    }

    @Override
    public int getTimeout() {
        return this.timeout;
    }

    @Override
    public void onResponse(HttpURLConnection connection) {
        // Stays -1 if the connection is null or getResponseCode throws.
        int code = -1;

        try {
            if (connection != null) {
                code = connection.getResponseCode();
                // Only exactly 200 succeeds; for example, a 204 falls through to onFailure(204).
                if (code == 200) {
                    // The body is read in full but its text is not kept. If reading throws, the
                    // catch runs and onFailure receives 200.
                    StreamUtils.readString(HttpHelper.getResponseStream(connection), Charset.forName("utf-8"));
                    if (this.listener != null) {
                        this.listener.onSuccess();
                    }

                    return;
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        if (this.listener != null) {
            this.listener.onFailure(code);
        }

    }
}
