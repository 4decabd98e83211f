/*
 * Filters repeated clicks for each view. onClick records every click's uptime in a weak map keyed
 * by view, and it forwards to the subclass's onThrottledClick only when the gap since that view's
 * previous click exceeds the interval.
 */
package com.seldenor.company.ui.common;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class DebouncedClickListener implements View.OnClickListener {
    //the time interval after which the click is acted upon
    private final long interval;

    //Map of views attached to the click listener
    private Map<View, Long> lastClickTimes;

    public DebouncedClickListener(final long interval) {
        this.interval = interval;
        this.lastClickTimes = new WeakHashMap<>();
    }

    public abstract void onThrottledClick(View v);

    @Override
    public void onClick(final View v) {
        final Long previousClickTime = lastClickTimes.get(v);
        final long currentTimeInMillis = SystemClock.uptimeMillis();
        // The time is stored even for dropped clicks, so steady tapping faster than the interval
        // keeps extending the quiet period. With an interval of 500, clicks at 0, 400 and 800 fire
        // only at 0.
        lastClickTimes.put(v, currentTimeInMillis);
        if (previousClickTime == null || Math.abs(currentTimeInMillis - previousClickTime) > interval) {
            onThrottledClick(v);
        }
    }
}
