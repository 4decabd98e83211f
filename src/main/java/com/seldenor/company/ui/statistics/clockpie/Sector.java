package com.seldenor.company.ui.statistics.clockpie;

import com.seldenor.company.timeline.model.TimeRange;

public class Sector {

	/*
	 * Angles in degrees on a 12-hour dial:
	 * one hour is 30 degrees, one minute 0.5 degrees,
	 * 00:00 and 12:00 both map to 0.
	 */
	private float startAngle;
	private float endAngle;
	private float hitStart = -1;
	private float hitEnd = -1;
	private boolean compound = false;


	public Sector(TimeRange interval){
		this.startAngle = startAngleOf(interval);
		this.endAngle = endAngleOf(interval);
		normalize();
	}


	public Sector(TimeRange interval, boolean isCompound){
		this.startAngle = startAngleOf(interval);
		this.endAngle = endAngleOf(interval);
		normalize();
		// Compound only when both the flag and the interval say so.
		if(isCompound && interval.isCompound()) compound = true;
	}


	private float startAngleOf(TimeRange interval)
	{
		// For example, 2:30:00 gives 60 + 15 + 0 = 75 degrees.
		return interval.getStart().getHour() * 30 + (float) interval.getStart().getMinute() * 30 / 60 + (float) interval.getStart().getSecond() * 30 / 3600;
	}


	private float endAngleOf(TimeRange interval)
	{
		return interval.getEnd().getHour() * 30 + (float) interval.getEnd().getMinute() * 30 / 60 + (float) interval.getEnd().getSecond() * 30 / 3600;

	}


	/**
	 * The start angle ends in the range 0 to 360; the end angle is not below it, so a sector across
	 * the top of the dial ends past 360.
	 */
	private void normalize()
	{
		while(startAngle<0) startAngle += 360;
		while(endAngle<0) endAngle += 360;
		startAngle %= 360;
		endAngle %= 360;

		while(endAngle < startAngle) {
			endAngle += 360;
		};
	}

	/**
	 * The window grows by diff on each side, to 30 minus the width. A 5 degree sector gets a 20
	 * degree window, and a zero-width one gets 30.
	 */
	public void expandHitArea(double degrees){
		float margin = 15;
		float diff = margin - (endAngle - startAngle);
		hitStart = startAngle - diff;
		hitEnd = endAngle + diff;
		// A window reaching below 0 is shifted up a full turn for touches at or past 352.5, just
		// left of the top.
		if(hitStart < 0 && degrees >= 352.5d) {
			hitStart += 360;
			hitEnd += 360;
		}
	}


	public boolean isNarrow(){
		float margin = 15;
		// Under 15 degrees, that is, less than half an hour.
		return endAngle - startAngle < margin;
	}


	public float getStartAngle() {
		return startAngle;
	}


	public boolean containsAngle(double degrees)
	{
		// A window past 360 also takes the touches just right of the top, a full turn on.
		return isNarrow() ? hitEnd >= degrees && degrees >= hitStart || hitEnd - 360 >= degrees
				: endAngle >= degrees && degrees >= startAngle || endAngle - 360 >= degrees;
	}


	public float getArcStart()
	{
		// drawArc counts from 3 o'clock, so adding 270 moves 0 to 12 o'clock.
		return startAngle + 270;
	}


	public float getEndAngle() {
		return endAngle;
	}

	public float getSweepAngle() {
		// The 270 offsets cancel, leaving end minus start.
		return endAngle + 270 - (startAngle + 270);
	}


	public float getMidAngle()
	{
		return (startAngle+endAngle)/2;
	}


	//shifts both angles by 270 degrees
	public void rotate()
	{
		startAngle += 270;
		endAngle += 270;
	}



	public boolean isCompound(){
		return compound;
	}
}
