/*
 * Immutable value naming a table row by its group index and a last-child flag;
 * IntervalTableAdapter creates a new one on every bind, always with last false for group rows.
 */
package com.seldenor.company.ui.statistics.intervaltable.reversal;

/**
 * Where a table row sits: its group, and whether it is the group's last child.
 */
public class ItemPosition {

    private final int groupIndex;
    private final boolean last;

    public ItemPosition(int groupIndex, boolean last) {
        this.groupIndex = groupIndex;
        this.last = last;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public boolean isLast() {
        return last;
    }
}
