/*
 * Rounds a millisecond time to whole-hour boundaries on the device's default time zone, using
 * Calendar so that field resets follow the local clock.
 */
package bs.util;

import java.util.Calendar;

/**
 * Whole-hour slots on the device's time zone.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    /** The start of the hour that holds time: 10:20 gives 10:00. */
    public static long getHourStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Only minute, second and millisecond are cleared; the hour and date stay as they were.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The end of the hour that holds time, which is the next hour's start: 13:05 gives 14:00. */
    public static long getHourEnd(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getHourStart(time));
        // The end is exclusive and equal to the next hour's start, so slots form [start, end)
        // ranges with no gap.
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        return calendar.getTimeInMillis();
    }
}
