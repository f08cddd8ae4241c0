/*
 * Wraps one shared OkHttpClient with 15-second connect and read timeouts. get and post build a
 * request, and execute runs it synchronously on the caller's thread and reports to the listener,
 * so callers must not be on the main thread.
 */
package com.prirato.base.roxhttp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking JSON GET and POST; the answer (or the HTTP code, -1 for no connection) goes to the
 * listener on the calling thread.
 */
public class JsonRequestHelper {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public interface OnRequestListener {
        void onSuccess(String response);

        void onFail(int errorCode);
    }

    public static void get(String url, HashMap<String, String> headers, OnRequestListener listener) {
        execute(new Request.Builder().get(), url, headers, listener);
    }

    public static void post(String url, HashMap<String, String> headers, String jsonBody, OnRequestListener listener) {
        // A null body is sent as "{}".
        execute(new Request.Builder().post(RequestBody.create(JSON, jsonBody == null ? "{}" : jsonBody)), url, headers, listener);
    }

    private static void execute(Request.Builder builder, String url, HashMap<String, String> headers, OnRequestListener listener) {
        Response response = null;
        String body;
        try {
            // builder.url throws IllegalArgumentException for a malformed URL, which the catch
            // below reports as -1.
            builder.url(url);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
            response = CLIENT.newCall(builder.build()).execute();
            if (!response.isSuccessful()) {
                // For a non-2xx answer the HTTP code, e.g. 404, goes to onFail and the body is
                // never read.
                listener.onFail(response.code());
                return;
            }
            // The body is read here, before finally closes the response; reading it after close
            // would fail.
            body = response.body() == null ? "" : response.body().string();
        } catch (IOException | IllegalArgumentException e) {
            // Timeouts and connection failures are IOExceptions and end here too.
            listener.onFail(-1);
            return;
        } finally {
            if (response != null) {
                response.close();
            }
        }
        // onSuccess runs outside the try, so an exception thrown by the listener propagates
        // instead of becoming onFail(-1).
        listener.onSuccess(body);
    }
}
