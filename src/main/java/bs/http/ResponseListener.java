/*
 * Receives an HTTP request's outcome: success without data, or failure with a status code.
 */
package bs.http;

public interface ResponseListener {
    void onSuccess();

    void onFailure(int code);
}
