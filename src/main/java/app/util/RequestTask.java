/*
 * Captures the request inputs at construction and does the blocking POST in run, on whichever
 * thread runs the task.
 */
package app.util;

import android.content.Context;

import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequestHelper;

import org.json.JSONObject;

/**
 * A page's request to its own server (serverType 2): the page's params as a JSON POST to host, with the
 * SDK's headers; the answer goes to the listener on the worker thread.
 */
public class RequestTask implements Runnable {

    public final JSONObject params;
    public final Context context;
    public final String host;
    public final JsonRequestHelper.OnRequestListener listener;

    public RequestTask(JSONObject params, Context context, String host, JsonRequestHelper.OnRequestListener listener) {
        this.params = params;
        this.context = context;
        this.host = host;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A null params map sends an empty JSON object; the headers are generated when run starts,
        // not at construction.
        JsonRequestHelper.post(host, HttpUtils.generatePriraToPostHeader(),
                params == null ? "{}" : params.toString(), listener);
    }
}
