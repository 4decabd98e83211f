/*
 * Exception with no message of its own. The dialog text comes from the billing_error_history
 * header and message strings, resolved with the Context the caller passes in.
 */
package com.seldenor.company.billing.error;

import android.content.Context;

import com.seldenor.company.R;

/**
 * The purchase history could not be read from Google Play. The dialog offers Next, which skips
 * that query on the retry.
 */
public class HistoryError extends Exception {

    public String getHeader(Context context) {
        return context.getString(R.string.billing_error_history_header);
    }

    public String getBody(Context context) {
        return context.getString(R.string.billing_error_history_message);
    }
}
