/*
 * Reads two dimension resources through the context field, which a subclass must set before either
 * getter is called; the float pixel values are truncated to whole pixels.
 */
package com.seldenor.company.ui.common;

import android.content.Context;

import com.seldenor.company.R;

public class DimensionHelper {
    Context context;

    public int getStatusBarHeight() {
        return (int) context.getResources().getDimension(R.dimen.status_bar);
    }

    public int getActionBarHeight() {
        return (int) context.getResources().getDimension(R.dimen.ios_action_bar);
    }
}
