/*
 * Draws a clock-face pie of time intervals on a fixed square and reacts to taps through a
 * ClockPieTouchHandler created in the constructor. setData rebuilds the group sectors, the
 * per-item sub-sectors and the edge labels, hands the sector list to the handler and calls redraw.
 * redraw paints everything onto a copy of a pre-rendered clock bitmap and crossfades it in as the
 * background. A tap that changes the selection makes the handler call redraw again, and the
 * handler reads center, pieRadius and the label rectangles from this view to hit-test taps.
 */
package com.seldenor.company.ui.statistics.clockpie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.seldenor.company.R;
import com.seldenor.company.segments.ItemGroup;
import com.seldenor.company.timeline.model.TimeRange;

import java.util.ArrayList;
import java.util.List;

public class ClockPieView extends AppCompatImageView
{
	private Context context;

	private ClockPieTouchHandler touchHandler;

	//view params
	private int viewSize;
	private int pieSize;
	/**
	 * Read by the touch handler to tell whether a tap lies inside the pie; half of the
	 * clockpie_size dimension.
	 */
	int pieRadius;
	public Point center = new Point();//sectors center
	//text params
	private int textSize;
	//label params
	private int labelWidth;
	private int labelHeight;
	float cornerRadiusX = 100; //corner rounding
	float cornerRadiusY = 100; //corner rounding
	//pie params
	private RectF pieBounds = new RectF();

	//sector params
	private List<Sector> sectors = new ArrayList<>();
	/**
	 * Holds one sector per item, only for groups with more than one item.
	 */
	private List<Sector> subSectors = new ArrayList<>();

	//label params
	private List<PieLabel> labels = new ArrayList<>();
	/**
	 * Filled by drawLabels and passed to the touch handler, which maps rectangle i to a sector
	 * through matchesSector.
	 */
	private List<RectF> labelBounds = new ArrayList<>();

	//draw objects
	private Paint basePaint;
	private Paint sectorPaint;
	private Paint selectedSectorPaint;
	private Paint labelPaint;
	private Paint selectedLabelPaint;
	private Paint textPaint;

	private Canvas bitmapCanvas = new Canvas();
	/**
	 * Holds the last background shown, which becomes the fade-out side of the next crossfade.
	 */
	private Drawable originalBackground;
	/**
	 * Rendered once by loadClockIcon; redraw draws on a copy, so sectors from earlier draws never
	 * pile up on it.
	 */
	private Bitmap clockBitmap;


	public ClockPieView(Context context)
	{
		this(context, null);
	}


	public ClockPieView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		// The handler installs this view's touch and click listeners itself, so taps reach it with
		// no further setup.
		touchHandler = new ClockPieTouchHandler(this);

		viewSize = context.getResources().getDimensionPixelSize(R.dimen.clockpieview_size);
		pieSize = context.getResources().getDimensionPixelSize(R.dimen.clockpie_size);
		pieRadius = pieSize / 2;

		textSize = getResources().getDimensionPixelSize(R.dimen.clockPieTextSize);

		labelWidth = getResources().getDimensionPixelOffset(R.dimen.badgeWidth);
		labelHeight = getResources().getDimensionPixelOffset(R.dimen.badgeHeight);
		cornerRadiusX = getResources().getDimensionPixelOffset(R.dimen.badgeRadiusX);
		cornerRadiusY = getResources().getDimensionPixelOffset(R.dimen.badgeRadiusY);

		basePaint = new Paint();
		basePaint.setAntiAlias(true);

		sectorPaint = new Paint(basePaint);
		sectorPaint.setColor(ContextCompat.getColor(context, R.color.sector_color));

		selectedSectorPaint = new Paint(basePaint);
		selectedSectorPaint.setColor(ContextCompat.getColor(context, R.color.selected_sector_color));

		labelPaint = new Paint(basePaint);
		labelPaint.setColor(ContextCompat.getColor(context, R.color.black_transparent));

		selectedLabelPaint = new Paint(basePaint);
		selectedLabelPaint.setColor(ContextCompat.getColor(context, R.color.selected_black_transparent));

		textPaint = new Paint(basePaint);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(textSize);
		textPaint.setTypeface(Typeface.create(textPaint.getTypeface(), Typeface.BOLD));
		textPaint.setTextAlign(Paint.Align.CENTER);

		Rect textBounds = new Rect();
		textPaint.getTextBounds("18", 0, 1, textBounds);

		// Centres the pie square in the view; with viewSize 300 and pieRadius 100 it spans 50 to
		// 250 on both axes.
		center.set(viewSize/2, viewSize/2);
		pieBounds.set(center.x - pieRadius, center.y - pieRadius, center.x + pieRadius, center.y + pieRadius);

		loadClockIcon();
	}


	private void drawSectors(Canvas canvas)
	{
		for (int i = 0; i < sectors.size(); i++)
		{
			// Sector i is highlighted only when it equals the handler's selection, so a selection
			// of -1 highlights none.
			Paint paint = touchHandler.isSelected(i) ? selectedSectorPaint : sectorPaint;
			Sector sector = sectors.get(i);
			canvas.drawArc(pieBounds, sector.getArcStart(), sector.getSweepAngle(), true, paint);
		}
	}


	private void drawSubSectors(Canvas canvas)
	{
		// Painted after the group sectors in the normal colour, so in a selected multi-item group
		// only the gaps between its items stay highlighted.
		for (Sector sector : subSectors)
		{
			canvas.drawArc(pieBounds, sector.getArcStart(), sector.getSweepAngle(), true, sectorPaint);
		}
	}


	private void buildSectors(List<ItemGroup> groups)
	{
		for (ItemGroup group : groups)
		{
			// Spans the first item's start to the last item's end; passing true makes it compound
			// when that merged range is compound, which matchesSector uses to give it two labels.
			sectors.add(new Sector(LabelFactory.mergeSegments(group.getItems()), true));
			if(group.getItems().size() > 1)
			{
				for (TimeRange tr: group.getItems())
				{
					subSectors.add(new Sector(tr));
				}
			}
		}
	}


	private void reset()
	{
		subSectors.clear();
		sectors.clear();
		labels.clear();
		labelBounds.clear();
	}


	private void drawLabels(Canvas canvas)
	{
		for (int i = 0; i < labels.size(); i++)
		{
			PieLabel label = labels.get(i);
			String text = label.getText();

			// Each rectangle is computed from the label's angle at draw time and appended for
			// hit-testing.
			RectF bounds = LabelLayout.computeLabelBounds(label.getAngle(), labelWidth, labelHeight, center, pieRadius);
			labelBounds.add(bounds);
			// With selection -1 no label matches; if sector 0 is compound and selected, labels 0
			// and 1 both take the selected paint.
			Paint paint = touchHandler.matchesSector(i, touchHandler.getSelectedIndex()) ? selectedLabelPaint : labelPaint;
			canvas.drawRoundRect(bounds, cornerRadiusX, cornerRadiusY, paint);
			// Moving the baseline by minus half of ascent plus descent centres the glyphs; ascent
			// -20 and descent 5 put it 7.5 px below the box centre.
			canvas.drawText(text, bounds.centerX(), bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		}
		touchHandler.setLabelBounds(labelBounds);
	}


	private void buildLabels(List<ItemGroup> groups)
	{
		for(ItemGroup group : groups)
		{
			// Gives two labels for a compound merged range and one otherwise, in group order,
			// which is the per-sector count matchesSector relies on.
			labels.addAll(LabelFactory.createLabels(group.getItems()));
		}
	}


	public void loadClockIcon()
	{
		Drawable drawable =  AppCompatResources.getDrawable(context, R.drawable.ic_clock);
		if(Build.VERSION.SDK_INT < 21) drawable = DrawableCompat.wrap(drawable).mutate();
		clockBitmap = Bitmap.createBitmap(viewSize, viewSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(clockBitmap);
		// Insets the icon by half the size difference so it fills the pie square; viewSize 300 and
		// pieSize 200 give a 50 px margin.
		int pad = (viewSize - pieSize) / 2;
		drawable.setBounds(pad, pad, canvas.getWidth() - pad, canvas.getHeight() - pad);
		drawable.draw(canvas);

	}


	public void selectInterval(int index)
	{
		// The handler counts the index from the end, so with four sectors index 0 highlights the
		// last one.
		touchHandler.selectIndex(index);
	}


	@SuppressWarnings("deprecation")
	public void redraw()
	{
		//copy of the clock bitmap that sectors and labels are drawn on
		Bitmap workBitmap =
				clockBitmap.copy(clockBitmap.getConfig(), clockBitmap.isMutable());
		bitmapCanvas.setBitmap(workBitmap);

		drawSectors(bitmapCanvas);
		drawSubSectors(bitmapCanvas);
		drawLabels(bitmapCanvas);

		Drawable newBackground = new BitmapDrawable(context.getResources(), workBitmap);
		// Set first so that on the first call getBackground returns this image and the first
		// crossfade runs between two copies of it.
		setBackgroundDrawable(newBackground);

		//picks a background as crossfade source
		if (originalBackground == null) originalBackground = getBackground();
		TransitionDrawable transition = new TransitionDrawable(new Drawable[]{originalBackground, newBackground});
		setBackgroundDrawable(transition);

		transition.setCrossFadeEnabled(true);
		// Fades from the previous image to the new one over 200 ms.
		transition.startTransition(200);
		originalBackground = newBackground;
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Ignores the parent's specs; the view is always viewSize square, the same size as the
		// bitmap.
		setMeasuredDimension(viewSize, viewSize);
	}


	public void setOnIntervalSelectedListener(ClockPieTouchHandler.OnIntervalSelectedListener listener)
	{
		touchHandler.setListener(listener);
	}


	public void setData(List<ItemGroup> groups)
	{
		// setSectors also clears the selection, so after new data nothing is highlighted in the
		// redraw.
		reset();
		buildSectors(groups);
		buildLabels(groups);
		touchHandler.setSectors(sectors);
		redraw();
	}
}
