/*
 * Two hooks the host app implements; each reports back through the ShareResultCallback it is
 * given, with the image as raw bytes.
 */
package com.prirato.sdk;

import java.util.HashMap;

/**
 * The host app's share hooks for the web page: share a title, text and image, and make a share URL.
 */
public interface ShareRegisterCallback {
    void shareContent(String title, String content, byte[] image, ShareResultCallback callback);

    void genShareUrl(String url, HashMap<String, Object> params, ShareResultCallback callback);
}
