/*
 * Turns a group of time ranges into pie labels: mergeSegments spans the first range's start to the
 * last range's end, and createLabels builds a Sector on that span and places one or two PieLabels
 * on its angles. The quadrant helpers choose, for a single-label span, whether the label sits at
 * the sector's start, end or middle.
 */
package com.seldenor.company.ui.statistics.clockpie;

import com.seldenor.company.timeline.model.IntervalRange;
import com.seldenor.company.timeline.model.TimeRange;
import com.seldenor.company.timeline.model.time.Moment;

import java.util.ArrayList;
import java.util.List;

public class LabelFactory
{
	/**
	 * Hours 0-2, 3-5, 6-8 and 9-11 give quadrants 1 to 4; any other hour gives 0, which centres
	 * the label.
	 */
	private static int quadrantOf(Moment moment)
	{
		switch (moment.getHour()){
			case 0:
			case 1:
			case 2:
				return 1;
			case 3:
			case 4:
			case 5:
				return 2;
			case 6:
			case 7:
			case 8:
				return 3;
			case 9:
			case 10:
			case 11:
				return 4;
			default:
				return 0;
		}
	}


	private static int commonQuadrant(TimeRange timeRange)
	{
		int quadStart = quadrantOf(timeRange.getStart());
		if(quadStart != quadrantOf(timeRange.getEnd()))
			return 0;
		else return quadStart;
	}


	/**
	 * Throws on an empty list, as it reads element 0.
	 */
	public static TimeRange mergeSegments(List<TimeRange> timeRanges)
	{
		Moment start = timeRanges.get(0).getStart();
		Moment end = timeRanges.get(timeRanges.size() - 1).getEnd();
		return new IntervalRange(start, end);
	}


	public static List<PieLabel> createLabels(List<TimeRange> timeRanges)
	{
		TimeRange interval = mergeSegments(timeRanges);

		List<PieLabel> labels = new ArrayList<>();
		Sector sector = new Sector(interval, true);
		// PieLabel's +90 mod 360 undoes this shift: 03:00-04:30 ends at 135, becomes 405 here, and
		// the label stores 135.
		sector.rotate();

		if (interval.isCompound())
		{
			String text = interval.getStart().toString();
			labels.add(new PieLabel(sector.getStartAngle(), text));

			text = interval.getEnd().toString();
			labels.add(new PieLabel(sector.getEndAngle(), text));
		}
		else
		{
			//defaults to the middle of the slice
			float angle = sector.getMidAngle();
			PieLabel label;
			String text = interval.getStart().toString();
			switch (commonQuadrant(interval))
			{
				case 1:
				case 3:
					angle = sector.getStartAngle();
					label = new PieLabel(angle, text);
					break;
				case 2:
				case 4:
					angle = sector.getEndAngle();
					label = new PieLabel(angle, text);
					break;
				case 0://labels overlap quadrants, place onto center
					label = new PieLabel(angle, text);
					break;
				default:
					return labels;
			}
			labels.add(label);
		}
		return labels;
	}
}
