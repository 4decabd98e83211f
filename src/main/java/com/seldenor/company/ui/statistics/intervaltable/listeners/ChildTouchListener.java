/*
 * Gives a child row press feedback: touch down shows the selected background, and release or
 * cancel restores the normal one. A long click also cross-fades the holder until the finger lifts.
 * The constructor registers the object on the row itself, so the row's tag must already be its
 * ChildViewHolder.
 */
package com.seldenor.company.ui.statistics.intervaltable.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.seldenor.company.ui.statistics.intervaltable.AnimatedExpandableListView;
import com.seldenor.company.ui.statistics.intervaltable.holders.ChildViewHolder;

public class ChildTouchListener implements View.OnLongClickListener, View.OnTouchListener {

    private final AnimatedExpandableListView listView;
    private ChildViewHolder holder;
    private boolean longPressed;

    public ChildTouchListener(AnimatedExpandableListView listView, View childView) {
        this.listView = listView;
        holder = (ChildViewHolder) childView.getTag();
        childView.setOnTouchListener(this);
        childView.setOnLongClickListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressChild();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The highlight is undone only after a long click. The flag is then cleared so
                // that a later plain tap does not unhighlight.
                if (longPressed) {
                    endLongPress();
                    longPressed = false;
                }
                releaseChild();
                break;
        }
        return false;
    }

    private void pressChild() {
        holder.applySelectedBackground();
    }

    private void releaseChild() {
        holder.resetBackground();
    }

    @Override
    public boolean onLongClick(View view) {
        longPressed = true;
        startLongPress();
        return true;
    }

    private void startLongPress() {
        holder.highlight();
    }

    private void endLongPress() {
        holder.unhighlight();
    }

}
