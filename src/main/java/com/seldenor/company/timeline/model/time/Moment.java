package com.seldenor.company.timeline.model.time;

import android.text.format.DateFormat;

import com.seldenor.company.app.App;
import com.seldenor.company.calendar.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A point in time, compared in whole seconds; the hour is on the 12-hour dial (0 to 11).
 */
public class Moment implements Comparable<Moment> {

    private final long millis;

    public Moment(long millis) {
        this.millis = millis;
    }

    public static Moment now() {
        return new Moment(DateUtils.now().getTimeInMillis());
    }

    public long toMillis() {
        return millis;
    }

    /**
     * Exactly -1, 0 or 1.
     */
    @Override
    public int compareTo(Moment other) {
        return DateUtils.compareSeconds(millis, other.millis);
    }

    public int getHour() {
        return DateUtils.getField(millis, Calendar.HOUR);
    }

    public int getMinute() {
        return DateUtils.getField(millis, Calendar.MINUTE);
    }

    public int getSecond() {
        return DateUtils.getField(millis, Calendar.SECOND);
    }

    /**
     * The display time, "H:mm" or "h:mm a" after the device's 12/24-hour setting.
     */
    @Override
    public String toString() {
        String pattern = DateFormat.is24HourFormat(App.getInstance()) ? "H:mm" : "h:mm a";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
