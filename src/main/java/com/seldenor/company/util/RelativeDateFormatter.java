/*
 * Turns a last-seen time into localized text: online, unknown, a minute count, or today, yesterday
 * or a date, followed by a clock time. formatLastSeen is the entry point, and formatTimestamp
 * picks the case with calendar helpers, each of which compares against a fresh
 * Calendar.getInstance(). Strings and date patterns come from app resources through the context
 * field, so that field must be set before any call, as the subclass does.
 */
package com.seldenor.company.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.seldenor.company.R;
import com.seldenor.company.app.App;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RelativeDateFormatter {

    Context context;


    private String formatTimestamp(Date date) {
        String formattedTimestamp = "";

        // The language of this locale picks the word order of the minute form, and the locale also
        // localizes all four date formats.
        Locale locale = new Locale(App.getResourceString(context, R.string.locale));

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        boolean isToday = isToday(cal);
        boolean isYesterday = isYesterday(cal);
        int minutesAgo = minutesAgoWithinHour(cal);

        // Only a non-negative count takes the short form. -1 (not today, or an hour or more ago)
        // falls through, and so does a negative count from a time more than a minute in the
        // future.
        if (minutesAgo != -1 && minutesAgo >= 0) {
            // Less than an hour ago today.
            if ( locale.getLanguage().equals("fr") ) {
                // French puts the ago string before the count, and other languages put it after.
                // formattedTimestamp is still empty at this point.
                return formattedTimestamp +  App.getResourceString(context, R.string.ago) + " " + minutesAgo + " " + App.getResourceString(context, R.string.min);
            } else {
                return formattedTimestamp + minutesAgo + " " + App.getResourceString(context, R.string.min) + " " + App.getResourceString(context, R.string.ago);
            }
        }

        SimpleDateFormat withYearFormat = new SimpleDateFormat(App.getResourceString(context, R.string.withYearPattern), locale);
        SimpleDateFormat withoutYearFormat = new SimpleDateFormat(App.getResourceString(context, R.string.withoutYearPattern), locale);
        SimpleDateFormat notAMPMFormat = new SimpleDateFormat(App.getResourceString(context, R.string.notAmPmPattern), locale);
        SimpleDateFormat aMPMFormat = new SimpleDateFormat(App.getResourceString(context, R.string.amPmPattern), locale);

        if (isToday) {
            formattedTimestamp += App.getResourceString(context, R.string.today).toLowerCase();
        }

        if (isYesterday) {
            formattedTimestamp += App.getResourceString(context, R.string.yesterday).toLowerCase();
        }

        // Today and yesterday can't both hold, so exactly one day label is added: a word, or a
        // date that shows the year only when it is not the current year.
        if (!isToday && !isYesterday) {
            if (isSameYear(cal)) {
                formattedTimestamp += withoutYearFormat.format(date);
            } else {
                formattedTimestamp += withYearFormat.format(date);
            }
        }

        // The at string separates the day part from the clock part, which follows the device's
        // 24-hour setting rather than the locale.
        formattedTimestamp += " " + App.getResourceString(context, R.string.at) + " ";

        if (is24HourClock()) {
            formattedTimestamp += notAMPMFormat.format(date);
        } else {
            formattedTimestamp += aMPMFormat.format(date);
        }

        return formattedTimestamp;
    }

    private boolean is24HourClock() {
        return DateFormat.is24HourFormat(context);
    }

    private boolean isSameYear(Calendar cal) {
        Calendar nowCal = Calendar.getInstance();
        return cal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR);
    }

    /**
     * Compares the year and the day of the year, so the same date in different years does not
     * match.
     */
    private boolean isSameDay(Calendar calOne, Calendar calTwo) {
        return calOne.get(Calendar.YEAR) == calTwo.get(Calendar.YEAR)
                && calOne.get(Calendar.DAY_OF_YEAR) == calTwo.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Returns the whole minutes since cal when it falls today and less than an hour ago, otherwise
     * -1.
     */
    private int minutesAgoWithinHour(Calendar cal) {
        long oneHourInMilliseconds = TimeUnit.HOURS.toMillis(1);

        Calendar nowCal = Calendar.getInstance();
        long timeDiffMillis = nowCal.getTimeInMillis() - cal.getTimeInMillis();

        if (isToday(cal) && timeDiffMillis < oneHourInMilliseconds) {
            // The count truncates, so 90 seconds ago gives 1 and 59 minutes 59 seconds gives 59.
            return (int) TimeUnit.MILLISECONDS.toMinutes(timeDiffMillis);
        }

        return -1;
    }

    private boolean isDayBefore(Calendar calOne, Calendar calTwo) {
        // Steps calTwo back a calendar day, so December 31 is the day before January 1.
        Calendar dayBefore = (Calendar) calTwo.clone();
        dayBefore.add(Calendar.DAY_OF_YEAR, -1);
        return isSameDay(calOne, dayBefore);
    }

    private boolean isYesterday(Calendar cal) {
        return isDayBefore(cal, Calendar.getInstance());
    }

    private boolean isToday(Calendar cal) {
        return isSameDay(cal, Calendar.getInstance());
    }

    /**
     * Precedence: online beats any timestamp, and a zero timestamp means no known time.
     */
    public String formatLastSeen(boolean isOnline, long lastSeenTimestamp) {
        if (isOnline) {
            return App.getResourceString(context, R.string.online);
        }
        if (lastSeenTimestamp == 0) {
            return App.getResourceString(context, R.string.unknown);
        } else {
            Date lastSeenDate = new Date();
            // The timestamp is in seconds, so it is scaled to milliseconds in long arithmetic. For
            // example, 1,700 seconds becomes 1,700,000 ms.
            lastSeenDate.setTime(lastSeenTimestamp * 1000);
            return formatTimestamp(lastSeenDate);
        }
    }
}
