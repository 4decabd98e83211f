/*
 * Decides which group of the interval list is selected, expanded or animating, using its own
 * click, long-click and touch callbacks instead of the list's built-in group and child click
 * handling. Tapping a group with more than one item expands it with animation, while tapping a
 * single-item group only selects it. Expanding a group collapses the one expanded before it. The
 * list's expand and collapse callbacks keep expandedGroup, transitionGroup and selectedGroup up to
 * date, and the query methods such as isPendingGroup and isCollapsing report them per group.
 * Before an animated collapse, the code measures offsets so the list can be repositioned
 * afterwards.
 */
package com.seldenor.company.ui.statistics.intervaltable.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.seldenor.company.ui.statistics.intervaltable.AnimatedExpandableListView;
import com.seldenor.company.ui.statistics.intervaltable.IntervalTableAdapter;
import com.seldenor.company.ui.statistics.intervaltable.holders.GroupViewHolder;

public class IntervalTableController implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    private static final int NONE_GROUP = -1;

    private static final int NOT_SET = -1;

    /**
     * The group shown as selected, or NONE_GROUP; only one group is selected at a time.
     */
    private int selectedGroup = NONE_GROUP;

    /**
     * The group whose collapse is in progress; the collapse callback clears it.
     */
    private int transitionGroup = NONE_GROUP;

    private boolean clickLocked = false;

    private int expandedGroup = NONE_GROUP;

    /**
     * Set when a tap collapses the group that is already expanded. While set, that group reports
     * as expanding rather than collapsing, and it becomes the selected group once the collapse
     * finishes.
     */
    private boolean expandingFlag = false;

    /**
     * True from a long click on a single-item group until the release that acts on it;
     * pendingHolder is the header it highlighted.
     */
    private boolean longPressPending;

    private GroupViewHolder pendingHolder;

    /**
     * Space measured before an animated collapse and handed out once by consumeBottomOffset;
     * NOT_SET means there is none.
     */
    private int bottomOffset = NOT_SET;

    /**
     * restoreScrollPosition applies restorePosition and restoreOffset only while this is true.
     */
    private boolean scrollRestoreNeeded;

    private int restoreOffset;

    private int restorePosition;

    private AnimatedExpandableListView listView;

    private IntervalTableAdapter adapter;

    /**
     * The list must already have an IntervalTableAdapter set, because the cast happens here.
     */
    public IntervalTableController(AnimatedExpandableListView listView) {
        this.listView = listView;
        this.adapter = (IntervalTableAdapter) listView.getExpandableListAdapter();
        disableGroupClicks();
        disableChildClicks();
        installCollapseListener();
        installExpandListener();
    }

    private void toggleGroup(GroupViewHolder holder) {
        // Any earlier selection is cleared first so that only one group shows as selected.
        releaseLongPress();
        if (hasMultipleChildren(holder.getGroupIndex())) {
            expandGroup(holder);
        } else {
            pressHolder(holder);
            collapseIfExpanded();
        }
        // The adapter is told of every toggle, whether the group expanded or was only selected.
        adapter.onGroupClicked(holder.getGroupIndex());
    }

    private void collapseExpandedGroup(boolean animationRequired) {
        // Recorded before the collapse so isCollapsing and isExpanding can answer for this group
        // while it animates.
        transitionGroup = expandedGroup;
        if (animationRequired) {
            // The offset must be measured while the children are still laid out, before the
            // collapse removes them.
            computeBottomOffset();
            listView.collapseGroupWithAnimation(expandedGroup);
        } else {
            listView.collapseGroup(expandedGroup);
        }
    }

    private void expandGroup(GroupViewHolder holder) {
        // Saved before expanding, because the old group's collapse starts from the expand callback
        // and ends in a collapse callback that restores this position.
        saveScrollPosition();
        listView.expandGroupWithAnimation(holder.getGroupIndex());
        holder.showExpandedBackground();
    }

    private void disableGroupClicks() {
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                return true;
            }
        });
    }

    private void highlightHolder(GroupViewHolder holder) {
        holder.animateExpand();
        holder.showSelectedBackground();
    }

    private void disableChildClicks() {
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                return true;
            }
        });
    }

    private void unhighlightHolder(GroupViewHolder holder) {
        holder.animateCollapse();
    }

    private void installCollapseListener() {
        listView.setOnGroupCollapseListener(new AnimatedExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupIndex) {
                transitionGroup = NONE_GROUP;
                // After a collapse started by a tap, the group that just collapsed stays selected
                // instead of going back to its plain look.
                if (expandingFlag) {
                    selectedGroup = groupIndex;
                    expandingFlag = false;
                }
                if (expandedGroup == groupIndex) {
                    expandedGroup = NONE_GROUP;
                }
                // Runs after every collapse, but does something only when saveScrollPosition set
                // the flag.
                restoreScrollPosition();
            }
        });
    }

    private void installExpandListener() {
        listView.setOnGroupExpandListener(new AnimatedExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupIndex) {
                // The previous group is collapsed before expandedGroup moves to the new index,
                // because collapseIfExpanded works on the old value.
                collapseIfExpanded();
                expandedGroup = groupIndex;
            }
        });
    }

    private boolean hasMultipleChildren(int groupIndex) {
        return adapter.getItemGroup(groupIndex).getSize() > 1;
    }

    private void collapseIfExpanded() {
        if (hasExpandedGroup()) {
            collapseExpandedGroup(true);
        }
    }

    private void collapseGroupAnimated() {
        expandingFlag = true;
        collapseExpandedGroup(true);
    }

    private void releaseLongPress() {
        if (hasPendingGroup()) {
            clearPendingPress();
        }
    }

    private void saveScrollPosition() {
        if (hasExpandedGroup()) {
            // Compares the group index with the first visible flat position; a restore is planned
            // only when the index is smaller.
            scrollRestoreNeeded = expandedGroup < listView.getFirstVisiblePosition();
            if (!scrollRestoreNeeded) {
                return;
            }
            // Example: if expandedGroup is 3, its header is at flat row 3 and the first visible
            // row is 6, then restorePosition is 5 and the offset is 0. If the header is at or
            // below the first visible row, restorePosition is 4 and the offset is the first row's
            // top minus the top padding, or 0 when no row is laid out.
            restorePosition = listView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(expandedGroup)) < listView.getFirstVisiblePosition()
                    ? expandedGroup + 2
                    : expandedGroup + 1;
            restoreOffset = listView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(expandedGroup)) < listView.getFirstVisiblePosition()
                    ? 0
                    : listView.getChildAt(0) == null ? 0 : listView.getChildAt(0).getTop() - listView.getPaddingTop();
        }
    }

    /**
     * Picks a bottom offset from where the expanded group's header and last child sit relative to
     * the visible rows. Example: with first visible 10, header at 8 and last child at 12, the
     * first branch reads the bottom of on-screen row 2. With header at 12, last child at 20 and
     * last visible 15, the third branch takes the bottom of row 1 or row 2 (chosen by
     * expandingFlag) and subtracts it from the list height. Both ends on screen give NOT_SET; any
     * other case gives 0.
     */
    private void computeBottomOffset() {
        int groupPosition = listView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(expandedGroup));
        // Assumes the group has at least one interval; a count of 0 would pack child index -1.
        int lastChildPosition = listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(expandedGroup, adapter.getIntervalCount(expandedGroup) - 1));
        boolean startAboveScreen = groupPosition < listView.getFirstVisiblePosition();
        boolean endAboveScreen = startAboveScreen && lastChildPosition < listView.getFirstVisiblePosition();
        boolean isStartOnScreen = (groupPosition >= listView.getFirstVisiblePosition());
        boolean isEndOnScreen = (lastChildPosition <= listView.getLastVisiblePosition());
        boolean beginVisibleEndBelow = (groupPosition < listView.getLastVisiblePosition()) && (lastChildPosition > listView.getLastVisiblePosition());
        boolean startBelowScreen = groupPosition >= listView.getLastVisiblePosition();
        boolean endBelowScreen = startBelowScreen && lastChildPosition >= listView.getLastVisiblePosition();

        boolean beginHiddenButEndVisible = startAboveScreen && (lastChildPosition >= listView.getFirstVisiblePosition());
        if (beginHiddenButEndVisible) {
            int index = lastChildPosition - listView.getFirstVisiblePosition();
            // getChildAt counts only laid-out rows, so the first visible position is subtracted
            // from the flat position.
            bottomOffset = listView.getChildAt(index).getBottom();
        } else if (isStartOnScreen && isEndOnScreen) {
            bottomOffset = NOT_SET;
        } else if (beginVisibleEndBelow) {
            int index = ((expandingFlag) ? groupPosition : (groupPosition - 1)) - listView.getFirstVisiblePosition();
            bottomOffset = listView.getChildAt(index).getBottom();
            bottomOffset = (listView.getBottom() - listView.getTop()) - bottomOffset;
        } else {
            bottomOffset = 0;
        }
    }

    private void clearPendingPress() {
        GroupViewHolder holder = findPendingHolder();
        if (holder != null) {
            holder.resetBackground();
        }
        selectedGroup = NONE_GROUP;
    }

    private GroupViewHolder findPendingHolder() {
        long packedPosition = ExpandableListView.getPackedPositionForGroup(selectedGroup);
        // Turns the group's flat position into an on-screen row index. getChildAt returns null
        // when that row is not laid out, so an off-screen selection only has its index cleared.
        int index = listView.getFlatListPosition(packedPosition) - listView.getFirstVisiblePosition();
        View targetView = listView.getChildAt(index);
        return (targetView != null) ? (GroupViewHolder) targetView.getTag() : null;
    }

    private boolean hasExpandedGroup() {
        return expandedGroup != NONE_GROUP;
    }

    private boolean hasPendingGroup() {
        return selectedGroup != NONE_GROUP;
    }

    /**
     * Called from the collapse callback and also public; the flag ensures each saved position is
     * applied only once.
     */
    public void restoreScrollPosition() {
        if (scrollRestoreNeeded) {
            listView.setSelectionFromTop(restorePosition, restoreOffset);
            scrollRestoreNeeded = false;
        }
    }

    /**
     * Does nothing for groups already expanded or selected. Otherwise it clears the old selection,
     * collapses any open group and asks the adapter to rebind so the new selection shows.
     */
    public void setPendingGroup(int groupIndex) {
        if (isExpanded(groupIndex)) {
            return;
        } else if (isPendingGroup(groupIndex)) {
            return;
        }
        releaseLongPress();
        collapseIfExpanded();
        selectedGroup = groupIndex;
        adapter.notifyDataSetChanged();
    }

    public void attachTouchListener(View view) {
        new ChildTouchListener(listView, view);
    }

    public void pressHolder(GroupViewHolder holder) {
        selectedGroup = holder.getGroupIndex();
        holder.showSelectedBackground();
    }

    public void setClickLocked(boolean clickLocked) {
        this.clickLocked = clickLocked;
    }

    /**
     * Collapses without animation, so no bottom offset is measured.
     */
    public void cancelPress() {
        if (hasPendingGroup()) {
            clearPendingPress();
        }
        if (hasExpandedGroup()) {
            collapseExpandedGroup(false);
        }
    }

    public boolean isPendingGroup(int groupIndex) {
        return selectedGroup == groupIndex;
    }

    /**
     * Returns the measured offset once and resets it to NOT_SET, so a second call in a row returns
     * NOT_SET.
     */
    public int consumeBottomOffset() {
        int offset = bottomOffset;
        bottomOffset = NOT_SET;
        return offset;
    }

    public boolean isExpanded(int groupIndex) {
        return listView.isGroupExpanded(groupIndex);
    }

    public boolean isCollapsing(int groupIndex) {
        return (transitionGroup == groupIndex) && !expandingFlag;
    }

    public boolean isExpanding(int groupIndex) {
        return (transitionGroup == groupIndex) && expandingFlag;
    }

    /**
     * True whenever a group should not look plain: selected, expanded, or collapsing or expanding.
     */
    public boolean isInTransition(int groupIndex) {
        return (isPendingGroup(groupIndex) || isExpanded(groupIndex) || isCollapsing(groupIndex) || isExpanding(groupIndex));
    }

    @Override
    public void onClick(View view) {
        // A pending long-press highlight is removed on any click, even while clicks are locked.
        if (longPressPending) {
            unhighlightHolder(pendingHolder);
            longPressPending = false;
        }
        if (clickLocked) {
            return;
        }
        GroupViewHolder holder = (GroupViewHolder) view.getTag();
        // Tapping the expanded group collapses it with expandingFlag set; any other group goes
        // through toggleGroup.
        if (isExpanded(holder.getGroupIndex())) {
            collapseGroupAnimated();
        } else {
            toggleGroup(holder);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        GroupViewHolder holder = (GroupViewHolder) view.getTag();
        // A long click on a multi-item group acts as a click right away. A single-item group is
        // only highlighted here and acts on release in onTouch.
        if (hasMultipleChildren(holder.getGroupIndex())) {
            onClick(view);
            return true;
        } else {
            longPressPending = true;
            pendingHolder = holder;
            highlightHolder(pendingHolder);
        }
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Because the consumed long click suppresses the normal click, the release is
                // where a long-pressed single-item group gets toggled.
                if (longPressPending) {
                    unhighlightHolder(pendingHolder);
                    if (clickLocked) {
                        return false;
                    }
                    GroupViewHolder holder = pendingHolder;
                    if (isExpanded(holder.getGroupIndex())) {
                        collapseGroupAnimated();
                    } else {
                        toggleGroup(holder);
                    }
                    longPressPending = false;
                }
                break;
        }
        // Returning false leaves the event to the view's own click handling.
        return false;
    }

}
