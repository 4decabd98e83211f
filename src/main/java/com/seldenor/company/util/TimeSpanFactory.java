package com.seldenor.company.util;

import com.seldenor.company.timeline.model.IntervalRange;
import com.seldenor.company.timeline.model.TimeRange;
import com.seldenor.company.timeline.model.time.Moment;

/**
 * Creates a time range from a status's start and end times, given in seconds.
 * A range without an end time is only created when open-ended ranges are allowed.
 */
public class TimeSpanFactory {
	public TimeRange createRange(com.seldenor.company.model.status.TimeRange statusTimeRange, boolean openEnded) {
		// A zero start time means the status has no range, whether or not open-ended ranges are
		// allowed.
		if (statusTimeRange.startTime == 0) {
			return null;
		}

		if (statusTimeRange.endTime == 0 && !openEnded) {
			return null;
		}

		// Seconds become milliseconds, e.g. 90 becomes 90000.
		Moment startMoment = new Moment(statusTimeRange.startTime * 1000);

		Moment endMoment = new Moment(statusTimeRange.endTime * 1000);

		TimeRange range = new IntervalRange(startMoment, endMoment);

		// An end time of 0 reaches here only when openEnded is true; negative end times also mark
		// the range open-ended.
		if (statusTimeRange.endTime <= 0) {
			range.markOpenEnded();
		}

		return range;
	}

}
