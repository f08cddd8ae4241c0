/*
 * Holds the application context and asks UsageStatsManager for per-package totals aggregated from
 * start to now.
 */
package app.usage;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.Map;

/**
 * Foreground time of an app from the usage statistics (needs the usage access the page can ask for).
 */
public class UsageStatsHelper {

    public static UsageStatsHelper instance;

    public final Context context;

    public UsageStatsHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Milliseconds pkg spent in the foreground since start; 0 without usage access or data.
     */
    public long getDuration(String pkg, long start) {
        // A null service answers 0 instead of throwing.
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager == null) {
            return 0;
        }
        // Without usage access the map comes back empty, so the lookup below finds nothing and 0
        // is returned.
        Map<String, UsageStats> stats = manager.queryAndAggregateUsageStats(start, System.currentTimeMillis());
        if (stats == null) {
            return 0;
        }
        UsageStats usage = stats.get(pkg);
        // Example: start at today's midnight gives today's foreground milliseconds for pkg.
        return usage == null ? 0 : usage.getTotalTimeInForeground();
    }
}
