/*
 * A ConstraintLayout that lets one listener see each touch event reaching its own onTouchEvent,
 * without changing how that event is handled.
 */
package com.seldenor.company.ui.profilelist.list.views;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchInterceptorConstraintLayout extends ConstraintLayout {

    public interface TouchListener {
        void onTouch(MotionEvent event);
    }

    private TouchListener listener;

    public TouchInterceptorConstraintLayout(Context context) {
        super(context);
    }

    public TouchInterceptorConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptorConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener only sees events that get to this layout's onTouchEvent, not those a child
        // consumes. Its handling has no effect, because the default handling decides the return
        // value.
        if (listener != null) {
            listener.onTouch(event);
        }
        return super.onTouchEvent(event);
    }

    public void setListener(TouchListener listener) {
        // A later call replaces the earlier listener, and null stops the forwarding.
        this.listener = listener;
    }
}
