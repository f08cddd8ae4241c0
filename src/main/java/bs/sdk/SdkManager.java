/*
 * Starts the third-party SDKs once, from the Application: PriraTo, then the offer-wall SDK, then
 * MAX, and then registers a lifecycle callback. That callback waits for the first resumed activity
 * that is not a splash, body-data or login screen. It unregisters itself and loads the
 * interstitial with that activity, so the preload happens once per process. The application field
 * set by init is what the callback uses to unregister, so init must run before any activity
 * resumes.
 */
package bs.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Locale;

import ads.max.AdRegistry;
import ads.max.MaxHelper;
import app.offerwall.OfferWallManager;
import bs.country.CountryCode;
import bs.offerwall5.Logger;
import com.lannera.step.water.reminder.money.sweat.activity.SplashActivity;
import com.lannera.step.water.reminder.money.sweat.activity.UserInfoDetailActivity;
import com.lannera.step.water.reminder.money.sweat.activity.UserLoginActivity;
import com.prirato.base.PriraTo;

/**
 * Starts the outside SDKs at app start: the offer-wall SDK, then the MAX ad SDK, and preloads the
 * first interstitial once an activity that stays exists (MAX loads need one).
 */
public class SdkManager {

    public static final String INTERSTITIAL_AD_UNIT_ID = "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID";

    public static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Set in init; FirstActivityCallbacks reads it to unregister itself.
     */
    public Application application;

    /** Balances a fission scene page reports (bridge action 1022). */
    public app.sdk.FissionInfoListener fissionInfoListener = new app.sdk.FissionInfoListener.Balances();

    /** WeChat binding a scene page asks for (bridge action 1018). */
    public app.sdk.WeChatBinder weChatBinder = new app.sdk.WeChatBinder();

    public void init(Application application) {
        this.application = application;
        Logger.debug("SdkManager", "init");
        PriraTo.init(application, "YOUR_PRIRATO_APP_ID");
        OfferWallManager.getInstance().init3(application, "YOUR_OFFERWALL_APP_ID", "YOUR_OFFERWALL_ID", false);
        MaxHelper.getInstance().initialize(application, false);
        // Registered last, after the ad SDK's initialize call, so the interstitial load in the
        // callback comes after it.
        application.registerActivityLifecycleCallbacks(new FirstActivityCallbacks());
    }

    public String getCountry() {
        // The country code from CountryCode, passed through unchanged.
        return CountryCode.get();
    }

    public String getLanguage() {
        // The language part of the default locale only, such as "en" for en_US.
        return Locale.getDefault().getLanguage();
    }

    /**
     * Loads the first interstitial with the first activity that stays, then unregisters: the splash,
     * body-data and login screens finish, and the interstitial manager keeps this activity.
     */
    public final class FirstActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            if (activity instanceof SplashActivity || activity instanceof UserInfoDetailActivity
                    || activity instanceof UserLoginActivity) {
                return;
            }
            // Removed before loading, so a later resume of any activity never triggers a second
            // preload.
            application.unregisterActivityLifecycleCallbacks(this);
            // The resumed activity is passed because a MAX load needs an Activity, and this one is
            // not among the screens that finish.
            AdRegistry.getInstance().getInterstitialAd(INTERSTITIAL_AD_UNIT_ID).loadAd(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
