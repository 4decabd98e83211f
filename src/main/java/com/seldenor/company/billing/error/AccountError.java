/*
 * Exception that takes its title and message as ready-made strings, as verifyAccount supplies
 * them, rather than as resource ids.
 */
package com.seldenor.company.billing.error;

/**
 * The signed-in Google account cannot be used for a purchase.
 */
public class AccountError extends Exception {

    private final String title;

    public AccountError(String title, String message) {
        super(message);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
