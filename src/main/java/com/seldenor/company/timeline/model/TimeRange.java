package com.seldenor.company.timeline.model;

import com.seldenor.company.R;
import com.seldenor.company.app.App;
import com.seldenor.company.timeline.model.time.Moment;

import java.util.concurrent.TimeUnit;

/**
 * A span of time between two moments; an ongoing ("online") span ends now.
 */
public abstract class TimeRange {

    /** A pause longer than this starts a new cluster of sessions. */
    private static final long BREAK_MILLIS = TimeUnit.MINUTES.toMillis(15);

    /** From this length on the pie gives the span separate start and end badges. */
    private static final long COMPOUND_MILLIS = TimeUnit.HOURS.toMillis(1);

    private final Moment start;
    private final Moment end;
    private boolean online;

    protected TimeRange(Moment start, Moment end) {
        this.start = start;
        this.end = end;
    }

    public Moment getStart() {
        return start;
    }

    public Moment getEnd() {
        return online ? Moment.now() : end;
    }

    public boolean isOnline() {
        return online;
    }

    public void markOpenEnded() {
        online = true;
    }

    public void markEnd() {
        markOpenEnded();
    }

    /**
     * True when next starts after a break, which is where RangeSplitter closes a cluster.
     */
    public boolean hasGapBefore(TimeRange next) {
        return next.getStart().toMillis() - getEnd().toMillis() > BREAK_MILLIS;
    }

    public boolean isCompound() {
        return getEnd().toMillis() - start.toMillis() >= COMPOUND_MILLIS;
    }

    public String getTitle() {
        return start + " - " + (online ? App.getInstance().getString(R.string.online) : end.toString());
    }

    /**
     * The length, e.g. "7 min" or "1 h 5 min".
     */
    public String getDetails() {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(getEnd().toMillis() - start.toMillis());
        if (minutes < 60) {
            return App.getInstance().getString(R.string.duration_minutes, minutes);
        }
        return App.getInstance().getString(R.string.duration_hours, minutes / 60, minutes % 60);
    }
}
