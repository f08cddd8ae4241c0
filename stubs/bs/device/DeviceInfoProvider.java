// Stand-in for the ByteDance AppLog SDK's device-info provider, handed to its config.
package bs.device;

import android.app.Application;

import bs.sdk.AppLogConfig;

public class DeviceInfoProvider {

    private final Application application;
    private final AppLogConfig config;

    public DeviceInfoProvider(Application application, AppLogConfig config) {
        this.application = application;
        this.config = config;
    }
}
