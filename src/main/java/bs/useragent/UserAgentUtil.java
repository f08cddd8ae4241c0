/*
 * Reads the WebView default user agent once and caches it for the process. init only warms the
 * cache, and later calls return the stored value.
 */
package bs.useragent;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

/**
 * The WebView user agent that the offer wall sends when it follows tracking links, read once.
 */
public final class UserAgentUtil {

    /**
     * Volatile so a value written by one thread is seen by others; two threads that both see null
     * each compute it, and either result is kept.
     */
    private static volatile String userAgent;

    private UserAgentUtil() {
    }

    public static void init(Context context) {
        getUserAgent(context);
    }

    public static String getUserAgent(Context context) {
        // Read once into a local so the check and the return use the same value.
        String agent = userAgent;
        if (agent == null) {
            try {
                agent = WebSettings.getDefaultUserAgent(context.getApplicationContext());
            } catch (RuntimeException e) {
                // No WebView provider on this device.
                agent = null;
            }
            if (TextUtils.isEmpty(agent)) {
                // Falls back to the JVM's http.agent property, or "" if that is unset.
                agent = System.getProperty("http.agent", "");
            }
            // Even a fallback or "" is cached, so the WebView lookup is never retried.
            userAgent = agent;
        }
        return agent;
    }
}
