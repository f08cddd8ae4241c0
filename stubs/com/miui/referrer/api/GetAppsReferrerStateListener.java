// Stand-in for the listener type of Xiaomi's GetApps install-referrer library (com.miui.referrer), which
// the AppsFlyer SDK links against and no registry serves. Only the type is here: AppsFlyer looks the
// library's client up by name, finds none and goes on without that referrer.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
