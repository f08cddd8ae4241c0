/*
 * Holds one package name and the foreground time summed over a run of that package's usage events,
 * as built by UsageTimeCalculator.splitByPackage.
 */
package app.duration;

import android.app.usage.UsageEvents;

import java.util.ArrayList;

public class AppUsageSegment {
    public String packageName;
    public long useTime;

    public AppUsageSegment(String packageName, long useTime, ArrayList<UsageEvents.Event> list) {
        this.packageName = packageName;
        this.useTime = useTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getUseTime() {
        return useTime;
    }
}
