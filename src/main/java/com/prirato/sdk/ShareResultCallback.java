/*
 * Two result methods, one for each share hook; msg carries text alongside the code.
 */
package com.prirato.sdk;

/**
 * Result of a share asked by the web page: onResultForShare for shared content (0 = shared),
 * onResultForGen for a generated share URL (code 0 = made).
 */
public interface ShareResultCallback {
    void onResultForShare(int result, String msg);

    void onResultForGen(String url, int code, String msg);
}
