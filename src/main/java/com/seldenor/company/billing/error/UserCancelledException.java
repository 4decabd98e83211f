/*
 * Exception that wraps the underlying sign-in failure as its cause and adds nothing else.
 */
package com.seldenor.company.billing.error;

/**
 * The user closed the Google sign-in without choosing an account (status 12501).
 */
public class UserCancelledException extends Exception {

    public UserCancelledException(Throwable cause) {
        super(cause);
    }
}
