/*
 * Exception carrying the text of a failed billing client setup.
 */
package com.seldenor.company.billing.error;

/**
 * The Google Play billing client could not be set up.
 */
public class SetupError extends Exception {

    public SetupError(String message) {
        super(message);
    }
}
