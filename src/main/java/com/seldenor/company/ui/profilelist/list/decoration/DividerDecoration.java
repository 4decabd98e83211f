/*
 * Draws a divider drawable along the bottom of each visible RecyclerView row and reserves that
 * divider's height below every row. The left edge is indented by a dimension resource. The shared
 * DecorationHelper decides which rows get no divider: the dragged row, the pending row and the row
 * just above a dragged row.
 */
package com.seldenor.company.ui.profilelist.list.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seldenor.company.R;

@SuppressWarnings("FieldCanBeLocal")
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private final Rect bounds = new Rect();
    private Drawable divider;
    private DecorationHelper decorationHelper;

    private int dividerPaddingLeft;


    public DividerDecoration(Context context, DecorationHelper decorationHelper) {
        this.decorationHelper = decorationHelper;
        final TypedArray attributes = context.obtainStyledAttributes(ATTRS);

        // Pixel indent added to the left edge of every divider.
        dividerPaddingLeft = context.getResources().getDimensionPixelSize(R.dimen.feed_divider_padding_left);
        divider = ContextCompat.getDrawable(context, R.drawable.item_divider);
        attributes.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }

            drawVertical(c, parent);

    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        c.save();

        final int left;
        final int right;

        //noinspection AndroidLintNewApi - NewApi lint fails to handle overrides.
        if (parent.getClipToPadding()) {
            // When the list clips to padding, dividers span the padded content area and the canvas
            // is clipped to it; e.g. padding 16 and indent 72 give left 88.
            left = parent.getPaddingLeft() + dividerPaddingLeft;
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = dividerPaddingLeft;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Skips the dragged and pending rows and the row directly above a dragged one; the i <
            // childCount - 1 check keeps the lookahead inside the child list.
            if (decorationHelper.isDragged(child) || decorationHelper.isPending(child) || i < childCount - 1 && decorationHelper.isDragged(parent.getChildAt(i + 1))) {
                continue;
            }
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Adding the translation keeps the divider with a moving row; it fills the bottom of
            // the decorated bounds, e.g. bottom 300 and height 2 draw from 298 to 300.
            final int bottom = bounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }

            // This bottom offset is the space that drawVertical fills with the divider.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());

    }
}
