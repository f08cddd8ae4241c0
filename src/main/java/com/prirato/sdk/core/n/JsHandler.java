/*
 * Connects a WebView's page to native code. The constructor registers a Bridge under
 * INTERFACE_NAME. Each posted JSON message is parsed on the bridge thread, then posted to the
 * view's thread and passed to the subclass's handleMessage. Parse errors, unknown actions and
 * thrown errors are logged and dropped, so a page message never throws into the WebView.
 */
package com.prirato.sdk.core.n;

import android.annotation.SuppressLint;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.bridge.JsMessage;

/**
 * The page-to-native half of the web bridge. The page sends each message as JSON through
 * {@code window.TaurusXJSBridgeNative.postMessage(json)}; it is parsed into a {@link JsMessage} and
 * handed to {@link #handleMessage} on the WebView's thread. Replies go back through the page's
 * {@code window.TaurusXJSBridge} (see the handler).
 */
public abstract class JsHandler {

    public static final String INTERFACE_NAME = "TaurusXJSBridgeNative";

    public final WebView bridgeView;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public JsHandler(WebView webView) {
        this.bridgeView = webView;
        // With a null view nothing is registered, and the page can reach no handler.
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new Bridge(), INTERFACE_NAME);
        }
    }

    /**
     * Handles one page message; false when its action is unknown.
     */
    public abstract boolean handleMessage(JsMessage message) throws Throwable;

    public class Bridge {
        /** Called by the page, on the bridge thread. */
        @JavascriptInterface
        public void postMessage(String json) {
            // Final so that the Runnable below can capture it.
            final JsMessage message;
            try {
                message = JsMessage.parse(json);
            } catch (Exception ex) {
                Log.w("JsBridge", "bad page message " + json);
                return;
            }
            // Posting moves handling off the WebView's background bridge thread and onto the
            // thread that owns the view.
            bridgeView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!handleMessage(message)) {
                            Log.w("JsBridge", "unknown action " + message.action);
                        }
                    } catch (Throwable t) {
                        Log.w("JsBridge", "action " + message.action + " failed", t);
                    }
                }
            });
        }
    }
}
