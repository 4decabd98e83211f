/*
 * Checked exception whose detail message depends on an integer type. Types 1, 2 and 3 all give
 * "BODY_NULL", and any other value, such as 7, gives an empty string.
 */
package com.seldenor.company.errorbuilder.errors.throwable;

public class BodyNullException extends Exception {
    public BodyNullException(int type) {
        super(messageForCode(type));
    }

    private static String messageForCode(int code) {
        switch (code) {
            case 1:
                return "BODY_NULL";
            case 2:
                return "BODY_NULL";
            case 3:
                return "BODY_NULL";
            default:
                return "";
        }
    }
}
