/*
 * Single callback with a success flag and an error message.
 */
package com.prirato.sdk.core;

/**
 * Result of a WeChat account binding asked by the web page.
 */
public interface WeChatResultCallback {
    void onResult(boolean result, String errMsg);
}
