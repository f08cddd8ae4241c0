/*
 * Stateless helpers; every Calendar and SimpleDateFormat is created per call in the default time
 * zone, so no instance is shared between threads.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar-day and countdown helpers on the device's time zone.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** True when both times fall on the same calendar day. */
    public static boolean isSameDay(long timeA, long timeB) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(timeA);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(timeB);
        // Compares year and day-of-year: 23:59 and 00:01 of the next day differ.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** "2024-03-05". */
    public static String formatDate(long time) {
        // Locale.US keeps the digits Western whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    /** "20240305". */
    public static String formatDateCompact(long time) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
    }

    /** A countdown as "HH:mm:ss" (hours may pass 24); a negative span reads "00:00:00". */
    public static String formatDuration(long millis) {
        // Example: 3 723 000 ms is 3 723 s, giving "01:02:03"; 90 000 000 ms gives "25:00:00".
        long seconds = Math.max(0L, millis) / 1000L;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600L, (seconds / 60L) % 60L, seconds % 60L);
    }

    /** Midnight starting today. */
    public static long getTodayStartMillis() {
        return getDaysAgoMillis(0);
    }

    /** Midnight starting the day that lies days before today: 0 is today, -1 is the next midnight. */
    public static long getDaysAgoMillis(int days) {
        Calendar calendar = Calendar.getInstance();
        // Zeroing all four time fields puts the calendar at today's midnight before shifting.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Shifting whole days after zeroing keeps the midnight: 1 gives yesterday's, 7 the one a
        // week ago.
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return calendar.getTimeInMillis();
    }
}
