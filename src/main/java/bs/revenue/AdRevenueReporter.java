/*
 * Accumulates ad revenue in a value kept in LuckyHealthPrefs, so the running total survives
 * restarts. Each call adds one impression, and a report is sent whenever the total crosses the
 * threshold.
 */
package bs.revenue;

import android.app.Activity;
import android.content.Context;

import app.event.EventReporter;
import bs.d5.LuckyHealthPrefs;

/**
 * Adds up ad revenue across impressions and app runs; each time the total reaches 0.01 USD it is
 * reported as one Total_Ads_Revenue_001 event and counting starts again.
 */
public class AdRevenueReporter {

    public static final AdRevenueReporter INSTANCE = new AdRevenueReporter();

    public static final double REPORT_THRESHOLD = 0.01;

    public synchronized void trackRevenue(Activity activity, double revenue) {
        // A null activity, or revenue of zero or less, leaves the stored total untouched.
        if (activity == null || revenue <= 0) {
            return;
        }
        Context context = activity.getApplicationContext();
        // Example: a stored 0.004 plus an impression of 0.007 gives 0.011, which is reported as
        // 0.011 and resets the stored total to 0.
        double total = LuckyHealthPrefs.instance.getLocalRevenueTotal(context) + revenue;
        if (total >= REPORT_THRESHOLD) {
            EventReporter.reportTotalAdsRevenue(context, total, "USD");
            total = 0;
        }
        // The method is synchronized, so two impressions cannot both read the old total and lose
        // one addition.
        LuckyHealthPrefs.instance.setLocalRevenueTotal(context, total);
    }
}
