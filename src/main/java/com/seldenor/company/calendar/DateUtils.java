/*
 * Static helpers for millisecond timestamps: read a calendar field, compare at whole-second
 * precision, shift by a field amount, and snap to the start or end of a half day. Every method
 * that uses the shared Calendar first calls setTimeInMillis, so no value carries over from an
 * earlier call.
 */
package com.seldenor.company.calendar;

import java.util.Calendar;

public class DateUtils {

    /**
     * Built by Calendar.getInstance, so it uses the default time zone and locale, and every method
     * below uses this one instance.
     */
    private static Calendar calendar = Calendar.getInstance();

    public static int getField(long time, int field) {
        calendar.setTimeInMillis(time);
        return calendar.get(field);
    }

    public static int compareSeconds(long a, long b) {
        // Integer division drops the milliseconds, so 1000 and 1999 both become 1 and compare as
        // equal.
        long secondsA = a / 1000, secondsB = b / 1000;
        if(secondsA == secondsB)
            return 0;
        else if(secondsA < secondsB)
            return -1;
        return 1;
    }

    public static long addTwelveHours(long time) {
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.HOUR_OF_DAY, 12);
        return calendar.getTimeInMillis();
    }

    /**
     * afternoon selects the noon half, otherwise midnight.
     */
    public static long startOfHalfDay(long time, boolean afternoon) {
        calendar.setTimeInMillis(time);

        if(afternoon)
            calendar.set(Calendar.HOUR_OF_DAY, 12);
        else
            calendar.set(Calendar.HOUR_OF_DAY, 0);
        // Zeroing minute, second and millisecond makes the result exactly 00:00:00.000 or
        // 12:00:00.000 on the same day.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    public static long addField(long time, int field, int amount) {
        calendar.setTimeInMillis(time);
        calendar.add(field, amount);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns a new Calendar rather than the shared one, so callers can change it without touching
     * the other helpers.
     */
    public static Calendar now() {
        return Calendar.getInstance();
    }

    public static long endOfHalfDay(long time, boolean afternoon) {
        calendar.setTimeInMillis(time);
        // afternoon selects 23:59:59, otherwise 11:59:59.
        if(afternoon)
            calendar.set(Calendar.HOUR_OF_DAY, 23);
        else
            calendar.set(Calendar.HOUR_OF_DAY, 11);
        // The millisecond field is not set here, so the input's milliseconds carry through:
        // 10:15:30.250 with afternoon false gives 11:59:59.250.
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTimeInMillis();
    }

}
