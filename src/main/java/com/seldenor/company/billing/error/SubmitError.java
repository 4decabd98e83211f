/*
 * Exception from submitPurchaseObs, built from the server's message or from null. hasDetails is
 * just that null check, and getDetailsRes names the submit header string.
 */
package com.seldenor.company.billing.error;

import com.seldenor.company.R;

/**
 * The server did not confirm a purchase. With the server's message it has details; without one
 * (no answer) the dialog shows the connection error.
 */
public class SubmitError extends Exception {

    public SubmitError(String message) {
        super(message);
    }

    public boolean hasDetails() {
        return getMessage() != null;
    }

    public int getDetailsRes() {
        return R.string.billing_error_submit_header;
    }
}
