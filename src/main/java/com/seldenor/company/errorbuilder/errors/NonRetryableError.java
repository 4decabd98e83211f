package com.seldenor.company.errorbuilder.errors;

/**
 * Marks errors for which no host is passed on to the builder.
 */
public interface NonRetryableError {
}
