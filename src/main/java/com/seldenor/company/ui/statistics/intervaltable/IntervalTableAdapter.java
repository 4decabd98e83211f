/*
 * Backs the interval table with a list of ItemGroup, giving each a group row and expandable child
 * rows only when it holds more than one item. Rows are created once and rebound through view
 * holders stored as view tags, each bound with an ItemPosition. Row clicks, long clicks and
 * touches go to the IntervalTableController, which the adapter also asks for each group's state to
 * pick its background; the OnGroupClickedListener is reached through onGroupClicked.
 */
package com.seldenor.company.ui.statistics.intervaltable;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.seldenor.company.segments.ItemGroup;
import com.seldenor.company.timeline.model.TimeRange;
import com.seldenor.company.ui.statistics.intervaltable.holders.ChildViewHolder;
import com.seldenor.company.ui.statistics.intervaltable.holders.GroupViewHolder;
import com.seldenor.company.ui.statistics.intervaltable.listeners.IntervalTableController;
import com.seldenor.company.ui.statistics.intervaltable.reversal.ItemPosition;

import java.util.List;

/**
 * The interval table: one group row per cluster of sessions (newest first), and one child row per
 * session for clusters of more than one.
 */
public class IntervalTableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    public interface OnGroupClickedListener {
        void onGroupClicked(int groupIndex);
    }

    private final Context context;
    /**
     * Indexed directly by group position; getGroupId returns that same index.
     */
    private final List<ItemGroup> groups;
    private final OnGroupClickedListener listener;
    /**
     * Null until setController; both view methods dereference it, so a layout before then throws
     * NullPointerException.
     */
    private IntervalTableController controller;

    public IntervalTableAdapter(Context context, List<ItemGroup> groups, OnGroupClickedListener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    /**
     * The controller is built after setAdapter, so it comes in here before the first layout.
     */
    public void setController(IntervalTableController controller) {
        this.controller = controller;
    }

    public ItemGroup getItemGroup(int groupIndex) {
        return groups.get(groupIndex);
    }

    public int getIntervalCount(int groupIndex) {
        return getRealChildrenCount(groupIndex);
    }

    public void onGroupClicked(int groupIndex) {
        listener.onGroupClicked(groupIndex);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getRealChildrenCount(int groupIndex) {
        int size = groups.get(groupIndex).getSize();
        // A single-item group reports 0 children and so cannot expand; size 3 gives 3 children,
        // size 1 gives 0.
        return size > 1 ? size : 0;
    }

    @Override
    public Object getGroup(int groupIndex) {
        return groups.get(groupIndex);
    }

    @Override
    public Object getChild(int groupIndex, int childIndex) {
        return groups.get(groupIndex).getItems().get(childIndex);
    }

    @Override
    public long getGroupId(int groupIndex) {
        // Ids are the positions themselves, so hasStableIds stays false: one id can name different
        // data after the list changes.
        return groupIndex;
    }

    @Override
    public long getChildId(int groupIndex, int childIndex) {
        return childIndex;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupIndex, int childIndex) {
        return true;
    }

    @Override
    public View getGroupView(int groupIndex, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        GroupViewHolder holder;
        if (view == null) {
            holder = new GroupViewHolder();
            view = holder.createView(context, parent);
            view.setTag(holder);
            // Listeners are attached only when a view is first created; recycled views keep the
            // controller they were given.
            view.setOnClickListener(controller);
            view.setOnLongClickListener(controller);
            view.setOnTouchListener(controller);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        // Group rows always carry last = false; the flag matters only for child rows.
        holder.bind(groups.get(groupIndex), new ItemPosition(groupIndex, false));
        // Checked in priority order: pending selection beats expanded, then collapsing, then
        // expanding, else the default; every bind passes through one branch, so a recycled view
        // never keeps the previous row's background.
        if (controller.isPendingGroup(groupIndex)) {
            holder.showSelectedBackground();
        } else if (controller.isExpanded(groupIndex)) {
            holder.showExpandedBackground();
        } else if (controller.isCollapsing(groupIndex)) {
            holder.showCollapsingBackground();
        } else if (controller.isExpanding(groupIndex)) {
            holder.showExpandingBackground();
        } else {
            holder.resetBackground();
        }
        return view;
    }

    @Override
    public View getRealChildView(int groupIndex, int childIndex, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        ChildViewHolder holder;
        if (view == null) {
            holder = new ChildViewHolder();
            view = holder.createView(context, parent, isLastChild);
            view.setTag(holder);
            controller.attachTouchListener(view);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }
        // The cast relies on every group's items being TimeRange objects.
        holder.bind((TimeRange) getChild(groupIndex, childIndex), new ItemPosition(groupIndex, isLastChild));
        return view;
    }
}
