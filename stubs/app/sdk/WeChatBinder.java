package app.sdk;

import com.prirato.sdk.core.WeChatResultCallback;

/**
 * Stand-in for binding a WeChat account (a sign-in service, not rebuilt here): there is no WeChat SDK in
 * this app, so every bind answers that WeChat sign-in is not available.
 */
public class WeChatBinder {
    public void registerWeChat(WeChatResultCallback callback) {
        if (callback != null) {
            callback.onResult(false, "WeChat sign-in is not available");
        }
    }
}
