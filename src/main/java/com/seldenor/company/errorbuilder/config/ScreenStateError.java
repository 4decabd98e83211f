/*
 * Error for screen-state problems, with its title and message read once from string resources in
 * the constructor and chosen by an integer state code.
 */
package com.seldenor.company.errorbuilder.config;

import android.content.Context;

import com.seldenor.company.R;
import com.seldenor.company.errorbuilder.errors.BaseError;

public class ScreenStateError extends BaseError {
    /**
     * Both fields keep "UNKNOWN" for any code other than 1 or 2. For example, 0 falls through to
     * default, and context is then never used.
     */
    private String message = "UNKNOWN";

    private String title = "UNKNOWN";

    public ScreenStateError(int errorState, Context context) {
        switch (errorState) {
            case 1:
                message = context.getString(R.string.orientation_error_message);
                title = context.getString(R.string.orientation_error_title);
                break;
            case 2:
                message = context.getString(R.string.multiwindow_error_message);
                title = context.getString(R.string.multiwindow_error_title);
                break;
            default:
        }
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
