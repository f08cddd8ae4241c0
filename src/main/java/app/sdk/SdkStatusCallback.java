/*
 * Single callback carrying the scene page's start result, code and data.
 */
package app.sdk;

/**
 * Told once the scene page reports its start (action 1002): ok, its code and its data.
 */
public interface SdkStatusCallback {
    void status(boolean success, int code, String data);
}
