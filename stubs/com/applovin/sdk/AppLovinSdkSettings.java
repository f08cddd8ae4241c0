// Stand-in for AppLovin's SDK settings (com.applovin:applovin-sdk): keeps the verbose-logging flag.
package com.applovin.sdk;

public class AppLovinSdkSettings {

    private boolean verboseLogging;

    /**
     * The flag is only stored and nothing here logs, whereas the SDK turns on its verbose logs
     * with it.
     */
    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}
