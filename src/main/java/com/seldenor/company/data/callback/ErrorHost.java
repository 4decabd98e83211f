/*
 * A one-method callback whose implementers answer true when content is already shown.
 */
package com.seldenor.company.data.callback;

/**
 * Tells the error UI whether content is already on screen.
 */
public interface ErrorHost {
    boolean isContentAvailable();
}
