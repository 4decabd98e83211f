/*
 * Keeps two row references, the dragged row and a pending row, which DividerDecoration compares by
 * identity to skip dividers; invalidateDecorations asks the RecyclerView to lay out and redraw its
 * decorations after either one changes.
 */
package com.seldenor.company.ui.profilelist.list.decoration;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DecorationHelper {
    private RecyclerView recyclerView;

    /**
     * Both start null, so they match no real child row.
     */
    private View draggedView = null;
    private View pendingView = null;

    public DecorationHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void invalidateDecorations() {
        recyclerView.invalidateItemDecorations();
    }

    boolean isDragged(View view) {
        return draggedView == view;
    }

    /**
     * The row being dragged, or null when the drag ends.
     */
    public void setDragged(View view) {
        draggedView = view;
    }

    public void clearPending() {
        pendingView = null;
    }

    boolean isPending(View view) {
        return pendingView == view;
    }

    public void setPending(View view) {
        pendingView = view;
    }
}
