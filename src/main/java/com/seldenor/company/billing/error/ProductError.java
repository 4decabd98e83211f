/*
 * Exception for a Google Play purchase flow that ended without a purchase. It keeps the response
 * code, both in getCode and in the text Billing response followed by the code.
 */
package com.seldenor.company.billing.error;

import android.content.Context;

import com.seldenor.company.R;

/**
 * The Google Play purchase flow ended without a purchase. code is the Play response code; 1 means
 * the user left the flow.
 */
public class ProductError extends Exception {

    private final int code;

    public ProductError(int code) {
        super("Billing response " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getHeader(Context context) {
        return context.getString(R.string.billing_error_product_header);
    }

    public String getBody(Context context) {
        // Code 1 gets the fixed canceled text. Any other code, for example 7, is formatted into
        // billing_error_product_message.
        return code == 1 ? context.getString(R.string.billing_error_product_canceled_message)
                : context.getString(R.string.billing_error_product_message, code);
    }
}
