/*
 * Each call reads a fresh Calendar in the default time zone and locale; nothing is cached.
 */
package app.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar fields on the device's time zone; weekdays count Sunday = 1 to Saturday = 7.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    public static int getCurrentWeekday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    public static int getDayOfWeekToday() {
        // Same result as getCurrentWeekday.
        return getCurrentWeekday();
    }

    public static int getWeekdayOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /** 0 to 23. */
    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /** Days of a month, month 1 to 12. */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Clearing drops today's time fields, and day 1 avoids rollover, such as setting February
        // while today is the 31st.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Example: 2024 and 2 give 29.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
