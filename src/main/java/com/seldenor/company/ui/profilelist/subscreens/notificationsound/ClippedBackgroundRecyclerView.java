/*
 * A list view that clips its own drawing to a rounded rectangle, inset on every side by the
 * selector stroke width, so the background stays inside the rounded corners. Both sizes are read
 * from dimension resources once, at construction. Before API 18 the view draws in a software
 * layer.
 */
package com.seldenor.company.ui.profilelist.subscreens.notificationsound;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.seldenor.company.R;

public class ClippedBackgroundRecyclerView extends RecyclerView {

    private int cornerRadius;
    private int strokeWidth;

    @SuppressWarnings("unused")
    public ClippedBackgroundRecyclerView(Context context) {
        this(context, null);
    }

    public ClippedBackgroundRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClippedBackgroundRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readDimensions(context);
        // Clipping to a path is not supported with hardware acceleration before API 18, so the
        // view uses a software layer there.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void readDimensions(Context context){
        // The int cast truncates both dimensions to whole pixels.
        cornerRadius = (int)context.getResources().getDimension(R.dimen.sound_recycler_corners);
        strokeWidth = (int)context.getResources().getDimension(R.dimen.sound_selector_stroke_width);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // Example: clip bounds of 0,0,200,100 with a 2 px stroke become 2,2,198,98 before the
        // rounded path is built. The clip stays on the canvas for the children, which are drawn
        // after onDraw.
        final Path path = new Path();
        Rect clippedRect = canvas.getClipBounds();
        clippedRect.top += strokeWidth;
        clippedRect.left += strokeWidth;
        clippedRect.right -= strokeWidth;
        clippedRect.bottom -= strokeWidth;
        path.addRoundRect(new RectF(clippedRect), cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(path);
    }


}
