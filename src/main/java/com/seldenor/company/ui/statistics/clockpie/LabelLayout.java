package com.seldenor.company.ui.statistics.clockpie;

import android.graphics.Point;
import android.graphics.RectF;

import com.seldenor.company.timeline.model.IntervalRange;

public class LabelLayout
{
	/**
	 * Computes the bounds of a label of the given size placed on the pie edge
	 * at the given angle, shifted outward depending on the angle's quadrant.
	 */
	public static RectF computeLabelBounds(float angle, int width, int height, Point center, int radius)
	{
		// A point on the pie edge, with 0 at the top and angles running clockwise. Screen y grows
		// downward, hence the minus; 90 gives (center.x + radius, center.y).
		double x = center.x + radius * Math.sin(Math.toRadians(angle));
		double y = center.y - radius * Math.cos(Math.toRadians(angle));

		float stableAngle = angle % 90;
		float parallelAngle = 90 - (angle % 180);
		// midnightCoef is 1 at 0 and 180 and 0 at 90 and 270. rightCoef peaks at 1 at 45 degrees
		// into each quadrant and is 0 on the axes.
		double midnightCoef = Math.abs(parallelAngle) / 90d;
		double rightCoef = 1 - Math.abs(45 - stableAngle) / 45d;

		float gradDiff = 60 - stableAngle;
		Math.abs(gradDiff);
		if (stableAngle > 60) Math.abs(gradDiff);

		double fullTurn = IntervalRange.getFullTurnDegrees();
		double xOffset = Math.sqrt(midnightCoef) * (width / 2.0);
		double yOffset = rightCoef * (height / 2.0);
		double diagramBottom = 90 - Math.abs(parallelAngle);
		boolean nearDiagramBottom = diagramBottom < fullTurn / 60 * 7.5 / 30 - 0.1;

		boolean topLeftQuadrant = angle < 360 && angle > 270;
		boolean topRightQuadrant = angle <= 270 && angle > 180;
		boolean rightBottomQuadrant = angle <= 180 && angle > 90;
		boolean topHalf = angle > 90 && angle <= 270;

		// The sign flips push the box outward from the pie on the side of its quadrant.
		if (topRightQuadrant || topLeftQuadrant) xOffset *= -1;
		if (rightBottomQuadrant || topRightQuadrant) yOffset *= -1;

		//close to the vertical axis the vertical offset follows the distance from it
		if (nearDiagramBottom) yOffset = (topHalf ? Math.sqrt(midnightCoef) : Math.sqrt(midnightCoef) * -1) * (height / 2.0);

		if(!nearDiagramBottom || !topHalf) x += xOffset;
		y += yOffset;

		return new RectF((float) x - width / 2, (float) y - height / 2, (float) x + width / 2, (float) y +  height / 2);
	}
}
