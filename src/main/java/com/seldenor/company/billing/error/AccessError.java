/*
 * Exception for a refused PayPal product check. getTitleRes always returns the
 * billing_error_access_header resource for the dialog title.
 */
package com.seldenor.company.billing.error;

import com.seldenor.company.R;

/**
 * The server refused the PayPal product; the message is the server's.
 */
public class AccessError extends Exception {

    public AccessError(String message) {
        super(message);
    }

    public int getTitleRes() {
        return R.string.billing_error_access_header;
    }
}
