// Stand-in for the TaurusX DataFlyer HTTP helper (com.taurusx.ads): the request contract and the
// response stream of a connection (the error stream for a failed status).
package com.taurusx.ads.dataflyer.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

public class HttpHelper {

    public interface Request {
        Map<String, String> getHeaders();

        int getMethod();

        String getUrl();

        byte[] getBody();

        int getTimeout();

        void onResponse(HttpURLConnection connection);
    }

    public static InputStream getResponseStream(HttpURLConnection connection) throws IOException {
        return connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
    }
}
