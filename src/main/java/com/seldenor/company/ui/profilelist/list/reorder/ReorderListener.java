package com.seldenor.company.ui.profilelist.list.reorder;

import android.view.View;

/**
 * Receives each move's adapter positions and each drag-state change with its row.
 */
public interface ReorderListener {
    void onItemMoved(int fromPos, int toPos);
    void onDragStateChanged(int state, View draggedView);
}
