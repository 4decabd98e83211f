/*
 * Builds and binds one child row of the interval table: createView inflates the layout once, and
 * bind refills the same views each time the row is reused. The drawable on the CrossFadeView
 * container depends on whether the row is the last one of its group, and bind records this in
 * state. The selected, reset and highlight methods read that state, so bind must run before any of
 * them.
 */
package com.seldenor.company.ui.statistics.intervaltable.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldenor.company.R;
import com.seldenor.company.timeline.model.TimeRange;
import com.seldenor.company.ui.common.view.crossfadeview.CrossFadeView;
import com.seldenor.company.ui.statistics.intervaltable.reversal.ItemPosition;
import com.seldenor.company.util.ListItemDimens;

public class ChildViewHolder {

    private TextView titleView;
    private TextView moreView;
    private CrossFadeView container;
    private ItemPosition state;
    /**
     * Supplies the pixel heights and bottom padding that differ between last rows and ordinary
     * rows.
     */
    private ListItemDimens spacing = new ListItemDimens();
    /**
     * Records which side the cross-fade is on, so repeated highlight or unhighlight calls fade
     * only once.
     */
    private boolean highlighted = false;

    /**
     * lastItem only picks the first drawable; bind sets it again from the position it is given.
     */
    public View createView(Context context, ViewGroup root, boolean lastItem) {
        View view = LayoutInflater.from(context).inflate(R.layout.table_child, root, false);
        this.titleView = (TextView) view.findViewById(R.id.interval_child_item_title);
        this.moreView = (TextView) view.findViewById(R.id.interval_child_item_title_more);
        this.container = (CrossFadeView) view.findViewById(R.id.child_container);
        container.setBackgroundResource(lastItem ? R.drawable.table_child_last : R.drawable.table_child);
        return view;
    }

    /**
     * Needs a prior bind, because state is null until bind stores it.
     */
    public void applySelectedBackground() {
        container.setBackgroundResource(state.isLast() ? R.drawable.table_child_last_selected : R.drawable.table_child_selected);
    }

    public void bind(TimeRange child, ItemPosition state) {
        titleView.setText(child.getTitle());
        moreView.setText(child.getDetails());
        this.state = state;
        // Last rows get the taller height and extra bottom padding, and other rows get the
        // standard height and zero padding. Both branches set every value because a reused view
        // may still carry the other style.
        if (state.isLast()) {
            container.setBackgroundResource(R.drawable.table_child_last);
            applyLastChildStyle();
        } else {
            container.setBackgroundResource(R.drawable.table_child);
            applyDefaultStyle();
        }
    }

    public void resetBackground() {
        container.setBackgroundResource(state.isLast() ? R.drawable.table_child_last : R.drawable.table_child);
    }

    private void applyLastChildStyle() {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.height = spacing.getBottomItemHeight(container.getContext());
        titleView.setPadding(0, 0, 0, spacing.getFabSpacing(container.getContext()));
        moreView.setPadding(0, 0, 0, spacing.getFabSpacing(container.getContext()));
    }

    private void applyDefaultStyle() {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.height = spacing.getItemHeight(container.getContext());
        titleView.setPadding(0, 0, 0, 0);
        moreView.setPadding(0, 0, 0, 0);
    }

    /**
     * The fade runs only when the flag changes from false, so each fade matches one change of
     * state.
     */
    public void highlight() {
        if (!highlighted) {
            container.crossFade(200L);
        }
        highlighted = true;
    }

    public void unhighlight() {
        if (highlighted) {
            container.crossFade(200L);
        }
        highlighted = false;
    }

    /**
     * Returns the CrossFadeView as a plain View.
     */
    public View getContainer(){
        return container;
    }

}
