// Stand-in for the ByteDance AppLog SDK's start config (com.bytedance.applog.InitConfig); it keeps what is set.
package bs.sdk;

import bs.device.DeviceInfoProvider;

/**
 * Only the log listener is read back, by RangersAppLog; the other settings are just stored, while
 * the real SDK's config shapes collection and upload.
 */
public class AppLogConfig {

    private final String appId;
    private final String channel;
    private String appName;
    private int logLevel;
    private boolean autoStart;
    private DeviceInfoProvider deviceProvider;
    private LogListener logListener;
    private boolean encrypt;
    private boolean abEnabled;
    private boolean headerEnabled;

    public AppLogConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setAutoStartEnabled(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setDeviceProvider(DeviceInfoProvider deviceProvider) {
        this.deviceProvider = deviceProvider;
    }

    public void setLogListener(LogListener logListener) {
        this.logListener = logListener;
    }

    public LogListener getLogListener() {
        return logListener;
    }

    public void setEncryptEnabled(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setAbEnabled(boolean abEnabled) {
        this.abEnabled = abEnabled;
    }

    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
    }
}
