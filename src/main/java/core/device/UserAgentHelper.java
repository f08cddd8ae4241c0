/*
 * Static slots: a cached agent that stays null until set, and a default read once from http.agent
 * at class load, or empty if absent.
 */
package core.device;

/**
 * The WebView user agent, cached once read; the default is the system http.agent.
 */
public class UserAgentHelper {
    public static String cachedUserAgent;
    public static String defaultUserAgent = System.getProperty("http.agent", "");
}
