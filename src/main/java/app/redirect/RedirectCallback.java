/*
 * Receives one redirect-resolution outcome with its error type, details and final URL.
 */
package app.redirect;

public interface RedirectCallback {
    void onResult(boolean success, String type, String message, String subMessage, String redirectedUrl);
}
