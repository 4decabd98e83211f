/*
 * Lets rows be dragged up and down to reorder them, with swiping disabled. It forwards each move
 * and each drag-state change to a ReorderListener.
 */
package com.seldenor.company.ui.profilelist.list.reorder;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ReorderCallback extends ItemTouchHelper.Callback {
    private ReorderListener listener;

    public ReorderCallback(ReorderListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                0);
    }

    @Override
    public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
        // Autoscroll ignores how far and how long the row has been past the edge: the result is
        // always 10 pixels per call in the overflow's direction, e.g. -37 gives -10 and 0 gives 0.
        int direction = (int) Math.signum(viewSizeOutOfBounds);
        return direction * 10;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was accepted.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Ignore swiping actions
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        listener.onDragStateChanged(actionState, viewHolder != null ? viewHolder.itemView : null);
    }
}
