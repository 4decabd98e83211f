/*
 * Adds animated expand and collapse to ExpandableListView by sharing the work with its adapter.
 * Expanding only marks the group in the adapter and lets the normal expand lay out the rows, which
 * the adapter fades in while it builds them. Collapsing fades the child rows already on screen and
 * collapses only when that fade ends. The adapter's fadingInGroup field is the only state the two
 * share, which is why the adapter must be an AnimatedExpandableListAdapter.
 */
package com.seldenor.company.ui.statistics.intervaltable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * An ExpandableListView whose groups can open and close with a fade of their child rows.
 * Its adapter must be an AnimatedExpandableListAdapter.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final long ANIMATION_DURATION = 200L;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Expands the group; its child rows fade in as they are laid out.
     */
    public boolean expandGroupWithAnimation(int groupPos) {
        // The cast throws ClassCastException if any other adapter type is set.
        AnimatedExpandableListAdapter adapter = (AnimatedExpandableListAdapter) getExpandableListAdapter();
        // Set before expandGroup so the child views built during the resulting layout see the
        // mark.
        adapter.fadingInGroup = groupPos;
        return expandGroup(groupPos);
    }

    /**
     * Fades out the group's visible child rows, then collapses it.
     */
    public boolean collapseGroupWithAnimation(final int groupPos) {
        final List<View> rows = new ArrayList<>();
        // Walks only the attached row views; getFirstVisiblePosition() + i maps each one to its
        // flat position, e.g. first visible 3 and i = 2 give flat position 5, which is then
        // unpacked into group and child.
        for (int i = 0; i < getChildCount(); i++) {
            long packed = getExpandableListPosition(getFirstVisiblePosition() + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD && getPackedPositionGroup(packed) == groupPos) {
                rows.add(getChildAt(i));
            }
        }
        // No child rows on screen (group closed, childless, or scrolled away) means nothing to
        // fade, so the group collapses at once.
        if (rows.isEmpty()) {
            return collapseGroup(groupPos);
        }
        // Alpha runs from 1 to 0 over ANIMATION_DURATION milliseconds.
        ValueAnimator fade = ValueAnimator.ofFloat(1f, 0f).setDuration(ANIMATION_DURATION);
        fade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (View row : rows) {
                    row.setAlpha((float) animation.getAnimatedValue());
                }
            }
        });
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha goes back to 1 before collapsing because the list recycles these views for
                // other rows, which would otherwise show up invisible.
                for (View row : rows) {
                    row.setAlpha(1f);
                }
                collapseGroup(groupPos);
            }
        });
        fade.start();
        // Returns true immediately, although the collapse itself happens only when the fade ends.
        return true;
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * Group whose child views fade in when next bound; -1 means none.
         */
        private int fadingInGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            // Example: with fadingInGroup = 2 and three children, each child view of group 2
            // starts at alpha 0 and animates to 1; binding the third (isLastChild) clears the mark
            // so later rebinds of group 2 do not fade again.
            if (groupPosition == fadingInGroup) {
                if (isLastChild) {
                    fadingInGroup = -1;
                }
                view.setAlpha(0f);
                // ViewPropertyAnimator starts on its own at the next frame, so no explicit start
                // is needed.
                view.animate().alpha(1f).setDuration(ANIMATION_DURATION);
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            // Kept final so subclasses supply counts only through getRealChildrenCount.
            return getRealChildrenCount(groupPosition);
        }
    }
}
