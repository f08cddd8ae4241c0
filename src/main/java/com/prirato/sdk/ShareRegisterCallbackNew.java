/*
 * Same hooks as ShareRegisterCallback, except that shareContent takes an extra url argument
 * between content and image.
 */
package com.prirato.sdk;

import java.util.HashMap;

/**
 * The share hooks with the page's link passed along with the shared content.
 */
public interface ShareRegisterCallbackNew {
    void shareContent(String title, String content, String url, byte[] image, ShareResultCallback callback);

    void genShareUrl(String url, HashMap<String, Object> params, ShareResultCallback callback);
}
