/*
 * Holds the views of one group header and switches its container between the drawables for the
 * normal, selected, expanded and collapsing looks. bind fills the title from the group's toString
 * and the detail line from its first item. It also records the position that getGroupIndex later
 * reads. The expanded flag works like ChildViewHolder's highlight flag, so animateExpand and
 * animateCollapse cross-fade only when the state actually changes.
 */
package com.seldenor.company.ui.statistics.intervaltable.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldenor.company.R;
import com.seldenor.company.segments.ItemGroup;
import com.seldenor.company.ui.common.view.crossfadeview.CrossFadeView;
import com.seldenor.company.ui.statistics.intervaltable.reversal.ItemPosition;

public class GroupViewHolder {

    private TextView titleView;
    private TextView moreView;
    private CrossFadeView container;
    private ItemPosition state;
    private boolean expanded = false;

    public View createView(Context context, ViewGroup root) {
        View view = LayoutInflater.from(context).inflate(R.layout.table_group, root, false);
        this.titleView = (TextView) view.findViewById(R.id.interval_group_item_title);
        this.moreView = (TextView) view.findViewById(R.id.interval_group_item_title_more);
        this.container = (CrossFadeView) view.findViewById(R.id.group_container);
        return view;
    }

    public void showSelectedBackground() {
        container.setBackgroundResource(R.drawable.table_group_selected);
    }

    public void bind(ItemGroup group, ItemPosition state) {
        titleView.setText(group.toString());
        // Requires a non-empty group, because get(0) on an empty item list throws.
        moreView.setText(group.getItems().get(0).getDetails());
        this.state = state;
    }

    public void resetBackground() {
        container.setBackgroundResource(R.drawable.table_group);
    }

    public void showExpandedBackground() {
        container.setBackgroundResource(R.drawable.table_group_expanded);
    }

    public void showCollapsingBackground() {
        container.setBackgroundResource(R.drawable.table_group_collapsing);
    }

    public void showExpandingBackground() {
        container.setBackgroundResource(R.drawable.table_group_expanded);
    }

    /**
     * Valid only after bind has stored a position.
     */
    public int getGroupIndex() {
        return state.getGroupIndex();
    }

    /**
     * Calling this twice in a row fades only once, since the second call finds the flag already
     * true.
     */
    public void animateExpand() {
        if (!expanded) {
            container.crossFade(200L);
        }
        expanded = true;
    }

    public void animateCollapse() {
        if (expanded) {
            container.crossFade(200L);
        }
        expanded = false;
    }

    public View getContainer(){
        return container;
    }

}
