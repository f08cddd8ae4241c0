/*
 * The detected code is cached in static state. get detects again lazily when the cache is empty
 * and a context is known, so a code that was blank at setup can appear later. Detection tries the
 * SIM, then the network, then the default locale, and upper-cases with the US locale so the device
 * language cannot change the result. getGaid stands apart from the country logic.
 */
package bs.country;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

import app.adid.AdvertisingIdClient;
import bs.offerwall5.Logger;

/**
 * The user's country as an upper-case ISO code: from the SIM, else the network, else the locale.
 * setup runs once at app start; get and getRegionCode read the code it found.
 */
public class CountryCode {

    private static final String TAG = "CountryCode";

    public static Context appContext;
    public static String countryCode = "";

    public static void setup(Application application) {
        appContext = application;
        countryCode = detect(application);
        Logger.debug(TAG, "country: " + countryCode);
    }

    public static String get() {
        // An empty result, with no SIM, network or locale country, makes every call detect again
        // until one succeeds.
        if (TextUtils.isEmpty(countryCode) && appContext != null) {
            countryCode = detect(appContext);
        }
        return countryCode;
    }

    public static String getRegionCode() {
        return get();
    }

    /** Asks Play services for the advertising id, so it must run off the main thread; "" if none. */
    public static String getGaid(Context context) {
        try {
            String gaid = AdvertisingIdClient.getAdvertisingIdInfo(context).getAdvertisingId();
            // A null id becomes "", so callers only need to check for emptiness.
            return gaid == null ? "" : gaid;
        } catch (Exception e) {
            Logger.error(TAG, "getGaid: " + e);
            return "";
        }
    }

    public static String detect(Context context) {
        String code = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                code = tm.getSimCountryIso();
                if (TextUtils.isEmpty(code)) {
                    code = tm.getNetworkCountryIso();
                }
            }
        } catch (Exception e) {
            // A failing telephony lookup is logged and falls through to the locale.
            Logger.error(TAG, "detect: " + e);
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        // Example: a SIM that reports "de" yields "DE".
        return code == null ? "" : code.toUpperCase(Locale.US);
    }
}
