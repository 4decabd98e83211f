package com.seldenor.company.timeline.model;

import com.seldenor.company.timeline.model.time.Moment;

/**
 * A plain range from start to end.
 */
public class IntervalRange extends TimeRange {

    /** Degrees of a full turn of the dial. */
    private static final double FULL_TURN_DEGREES = 360;

    public IntervalRange(Moment start, Moment end) {
        super(start, end);
    }

    public static double getFullTurnDegrees() {
        return FULL_TURN_DEGREES;
    }
}
