/*
 * Forwards each paid impression's revenue to EventReporter with a fixed currency code, using the
 * application context; a null activity or a null ad returns without reporting anything.
 */
package ads.analytics;

import android.app.Activity;

import app.event.EventReporter;

import com.applovin.mediation.MaxAd;

/**
 * Reports the revenue of each paid MAX impression as an analytics event (MAX pays in USD).
 */
public class AdRevenueTracker {

    public static void trackAdRevenue(Activity activity, MaxAd ad) {
        if (activity == null || ad == null) {
            return;
        }
        EventReporter.reportAdImpressionRevenue(activity.getApplicationContext(), ad.getRevenue(), "USD");
    }
}
