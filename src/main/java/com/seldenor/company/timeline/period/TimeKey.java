package com.seldenor.company.timeline.period;

import com.seldenor.company.calendar.DateUtils;
import com.seldenor.company.timeline.model.time.Moment;

import java.util.Calendar;

/**
 * The half-day (00:00-11:59:59 or 12:00-23:59:59) that holds a moment, once aligned. Keys of the
 * same half-day are equal, whatever the milliseconds.
 */
public class TimeKey {

    private final long millis;
    private Moment start;
    private Moment end;

    public TimeKey(long millis) {
        this.millis = millis;
        this.start = new Moment(millis);
        this.end = new Moment(millis);
    }

    public TimeKey align() {
        boolean afternoon = DateUtils.getField(millis, Calendar.HOUR_OF_DAY) >= 12;
        start = new Moment(DateUtils.startOfHalfDay(millis, afternoon));
        end = new Moment(DateUtils.endOfHalfDay(millis, afternoon));
        return this;
    }

    public Moment getStart() {
        return start;
    }

    public Moment getEnd() {
        return end;
    }

    /**
     * The following half-day, from one second past this one's end, so a 25-hour day still advances.
     */
    public TimeKey next() {
        return new TimeKey(end.toMillis() + 1000).align();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TimeKey && start.compareTo(((TimeKey) o).start) == 0;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(start.toMillis() / 1000).hashCode();
    }
}
