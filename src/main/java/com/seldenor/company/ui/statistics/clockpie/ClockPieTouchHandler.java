package com.seldenor.company.ui.statistics.clockpie;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Records where a touch went down, and on click turns that point into a sector index. -1 means
 * nothing is selected.
 */
public class ClockPieTouchHandler
{
	public interface OnIntervalSelectedListener
	{
		void onIntervalSelected(int index);
	}

	private ClockPieView view;
	private float[] touchPoint = new float[2];
	private OnIntervalSelectedListener listener;
	//selected interval index
	private int selectedIndex = -1;

	private List<Sector> sectors = new ArrayList<>();
	private List<RectF> labelBounds;


	@SuppressLint("ClickableViewAccessibility")
	public ClockPieTouchHandler(final ClockPieView pieView)
	{
		view = pieView;

		// The touch listener only stores the ACTION_DOWN point. Because it returns false, the
		// click listener still fires and reads that point.
		pieView.setOnTouchListener((v, e) -> ClockPieTouchHandler.this.handleTouch(v, e));
		pieView.setOnClickListener(v -> handleClick(pieView, v));
	}


	private void handleClick(ClockPieView pieView, View v)
	{
		// A miss gives -1, which clears the selection. The view is redrawn only when the index
		// changes.
		int index = findIndexAt(touchPoint[0], touchPoint[1]);
		if(index != selectedIndex){
			selectedIndex = index;
			pieView.redraw();
		}
	}


	private boolean handleTouch(View v, MotionEvent event)
	{
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			touchPoint[0] = event.getX();
			touchPoint[1] = event.getY();
		}
		return false;//continues bubbling
	}


	private void clearSelection(){
		selectedIndex = -1;
	}


	public int getSelectedIndex()
	{
		return selectedIndex;
	}


	/**
	 * checks if point hits a slice or a label,
	 * returns index of interval, if it does, else -1
	 */
	public int findIndexAt(float x, float y)
	{
		float centerDiffX = x - view.center.x;
		float centerDiffY = y - view.center.y;

		double distance = Math.sqrt(Math.pow(centerDiffX, 2) + Math.pow(centerDiffY, 2));
		//angle from the vertical axis, corrected per quadrant below to run clockwise from the top
		double degrees = Math.toDegrees(Math.asin(centerDiffX/distance));

		if (centerDiffX > 0 && centerDiffY < 0) {//top right
			//degrees has the right value
		} else if (centerDiffX > 0 && centerDiffY > 0) {//bottom right
			degrees = 180 - degrees;
		} else if (centerDiffX < 0 && centerDiffY >  0) {//bottom left
			degrees *= -1;
			degrees += 180;
		} else if (centerDiffX < 0 && centerDiffY < 0){//top left
			degrees *= -1;//now on positive side, but is counterclockwise
			degrees = 360 - degrees;
		}

		// The first sector whose angle matches inside the pie wins. Otherwise that sector's labels are tested. A
		// hit calls the listener directly, so setListener must come before the first click.
		for (int index = 0; index < sectors.size(); index++)
		{
			Sector sector = sectors.get(index);

			// The widened window depends on the touch angle, so it is recomputed on every test.
			if(sector.isNarrow()) sector.expandHitArea(degrees);
			boolean containsAngle = sector.containsAngle(degrees);

			//a hit outside the pie radius can still be this or another sector's label
			if (!containsAngle || distance > view.pieRadius)
			{
				for (int labelIndex = 0; labelIndex < labelBounds.size(); labelIndex++)
				{
					if (labelBounds.get(labelIndex).contains(x, y) && matchesSector(labelIndex, index))
					{
						listener.onIntervalSelected(index);
						return index;
					}
				}
				continue;
			}
			listener.onIntervalSelected(index);
			return index;
		}
		return -1;
	}


	public void selectIndex(int index)
	{
		//external indices run in reverse sector order
		selectedIndex = sectors.size() - 1  - index;
		view.redraw();
	}


	public void setListener(OnIntervalSelectedListener listener)
	{
		this.listener = listener;
	}


	public void setSectors(List<Sector> sectors)
	{
		this.sectors = sectors;
		//unselect any previously selected when sectors change
		clearSelection();
	}


	/**
	 * Labels are counted sector by sector: a compound sector owns two consecutive labels, any
	 * other owns one. With simple, compound and simple sectors, label 0 maps to 0, labels 1 and 2
	 * to 1, and label 3 to 2. Indices past the end give false.
	 */
	public boolean matchesSector(int labelIndex, int sectorIndex)
	{
		int lastLabelIndex = -1;
		//for each sector
		for(int i = 0; i < sectors.size(); i++){
			//if sector consists of 2 labels, then sum 2 labels
			if(sectors.get(i).isCompound()) lastLabelIndex += 2;
			else lastLabelIndex++;
			//if it matches current processed sector
			if(labelIndex <= lastLabelIndex)
				return i == sectorIndex;
		}
		return false;
	}


	public void setLabelBounds(List<RectF> labelBounds)
	{
		this.labelBounds = labelBounds;
	}


	public boolean isSelected(int index)
	{
		return index == selectedIndex;
	}
}
