/*
 * Carries the raw response text that failed to parse, stored as body rather than as the exception
 * message.
 */
package com.seldenor.company.network.error;

import java.io.IOException;

public class ResponseParseException extends IOException {
    private String body;

    public ResponseParseException(String message) { body = message; }

    public String getBody() { return body; }
}
