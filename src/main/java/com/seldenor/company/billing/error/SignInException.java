/*
 * Exception that only wraps the sign-in failure as its cause.
 */
package com.seldenor.company.billing.error;

/**
 * Google sign-in failed for any reason other than a user cancel.
 */
public class SignInException extends Exception {

    public SignInException(Throwable cause) {
        super(cause);
    }
}
