/*
 * Holds a label's text and angle, the angle shifted 90 degrees and wrapped below 360.
 */
package com.seldenor.company.ui.statistics.clockpie;

public class PieLabel
{
	private float angle;
	private String text;

	public PieLabel(float angle, String text)
	{
		this.angle = (angle + 90) % 360;
		this.text = text;
	}


	public float getAngle()
	{
		return angle;
	}


	public String getText()
	{
		return text;
	}
}
