/*
 * Computes how long a package was in the foreground between two times, from system usage events.
 * queryEvents collects that package's move-to-foreground and move-to-background events, and
 * splitByPackage breaks them into runs of one package. filterEvents trims each run into
 * foreground/background pairs, and sumUseTime adds the pair durations of the segments whose
 * package matches. If the query fails, the event list is empty and the result is 0.
 */
package app.duration;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UsageTimeCalculator {
    public static UsageTimeCalculator instance;
    public final Context context;

    /**
     * Keeps the application context of the first caller; contexts passed later are ignored.
     */
    public static UsageTimeCalculator getInstance(Context c) {
        if (instance == null) {
            instance = new UsageTimeCalculator(c);
        }
        return instance;
    }

    public UsageTimeCalculator(Context c) {
        context = c.getApplicationContext();
    }

    public long getUseTimeSince(String packageName, long startTime) {
        return getUseTime(packageName, startTime, System.currentTimeMillis());
    }

    /**
     * Returns 0 for a null or empty package without querying.
     */
    public long getUseTime(String packageName, long startTime, long endTime) {
        if (TextUtils.isEmpty(packageName)) {
            return 0L;
        }
        ArrayList<UsageEvents.Event> events = queryEvents(packageName, startTime, endTime);
        ArrayList<AppUsageSegment> segments = new ArrayList<>();
        splitByPackage(0, events, segments);
        return sumUseTime(packageName, segments);
    }

    public final long sumUseTime(String packageName, List<AppUsageSegment> segments) {
        long sum = 0;
        for (int i = 0; i < segments.size(); ++i) {
            AppUsageSegment aus = segments.get(i);
            if (aus == null) {
                continue;
            }
            String currentPkg = aus.getPackageName();
            if (TextUtils.isEmpty(currentPkg)) {
                continue;
            }
            if (currentPkg.equals(packageName)) {
                sum += aus.getUseTime();
            }
        }
        log("calculateUseTime: " + sum);
        return sum;
    }

    /**
     * Because queryEvents keeps one package only, the loop normally never sees a change and the
     * whole list becomes one segment. When the package does change at index i, stopIndex is i and
     * the method recurses from there. Reaching the last event sets stopIndex to the last index and
     * ends recursion. An empty list adds a segment with no package and 0 time, which sumUseTime
     * skips.
     */
    public final void splitByPackage(int startIndex, List<UsageEvents.Event> events, List<AppUsageSegment> segments) {
        log("refreshOneTimeDetailList startIndex: " + startIndex);
        if (startIndex == 0) {
            segments.clear();
        }

        String foregroundPackageName = null;
        ArrayList<UsageEvents.Event> appList = new ArrayList<>();
        int stopIndex = 0;
        for (int i = startIndex; i < events.size(); ++i) {
            if (i == startIndex) {
                foregroundPackageName = events.get(i).getPackageName();
                appList.add(events.get(i));
                continue;
            }
            if (foregroundPackageName == null) {
                continue;
            }
            if (!foregroundPackageName.equals(events.get(i).getPackageName())) {
                stopIndex = i;
                break;
            }
            appList.add(events.get(i));
            if (i == events.size() - 1) {
                stopIndex = i;
            }
        }

        log("mEventListChecked: before check: list.size() = " + appList.size());
        filterEvents(appList);
        log("mEventListChecked: after check: list.size() = " + appList.size());

        long useTime = 0;
        // Pairs are read at indexes (0,1), (2,3) and so on; a foreground at 1000 ms followed by a
        // background at 4000 ms adds 3000. A trailing unpaired event adds nothing.
        for (int i = 1; i < appList.size(); i += 2) {
            if (appList.get(i).getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND &&
                    appList.get(i - 1).getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                useTime += (appList.get(i).getTimeStamp() - appList.get(i - 1).getTimeStamp());
            }
        }
        segments.add(new AppUsageSegment(foregroundPackageName, useTime, appList));

        if (stopIndex < (events.size() - 1)) {
            splitByPackage(stopIndex, events, segments);
        } else {
            log("refreshOneTimeDetailList 已经将 mEventListChecked 分类完毕");
        }
    }

    /**
     * Reduces the list to alternating foreground/background pairs with matching class names. A
     * valid pair is skipped over, while any other event at i is removed and the scan restarts from
     * the start through recursion. Example: [FG a, FG a, BG a] loses its first event and leaves
     * the pair; [BG a, FG a, BG a] loses its leading background the same way.
     */
    public final void filterEvents(ArrayList<UsageEvents.Event> events) {
        boolean over = false;
        try {
            for (int i = 0; i < events.size() - 1; i++) {
                if (events.get(i).getClassName().equals(events.get(i + 1).getClassName())) {
                    if (events.get(i).getEventType() != UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        events.remove(i);
                        over = true;
                        break;
                    } else {
                        if (events.get(i + 1).getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                            // Together with the loop's increment, this moves i past the whole
                            // pair.
                            i += 1;
                        } else {
                            events.remove(i);
                            over = true;
                            break;
                        }
                    }
                } else {
                    events.remove(i);
                    over = true;
                    break;
                }
            }
            if (over) {
                filterEvents(events);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public final ArrayList<UsageEvents.Event> queryEvents(String packageName, long startTime, long
            endTime) {
        ArrayList<UsageEvents.Event> list = new ArrayList<>();
        try {
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(
                    Context.USAGE_STATS_SERVICE);
            UsageEvents usageEvents = usageStatsManager.queryEvents(startTime, endTime);
            if (usageEvents != null) {
                while (usageEvents.hasNextEvent()) {
                    // A new Event is needed on each iteration because getNextEvent fills the given
                    // object, and reusing one would make every list entry the same event.
                    UsageEvents.Event event = new UsageEvents.Event();
                    usageEvents.getNextEvent(event);
                    if (packageName.equals(event.getPackageName())) {
                        if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND ||
                                event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                            list.add(event);
                        }
                    }
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        log("EventList size: " + list.size());
        return list;
    }

    public final void log(String msg) {
    }
}
