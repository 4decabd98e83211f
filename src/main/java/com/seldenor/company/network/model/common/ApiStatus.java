/*
 * Gson-bound error details: a numeric code plus a header and message for display. Missing keys
 * leave code at 0 and the strings null.
 */
package com.seldenor.company.network.model.common;

import com.google.gson.annotations.SerializedName;

/**
 * The "error" object of a failed answer.
 */
public class ApiStatus {

    @SerializedName("code")
    private int code;
    @SerializedName("header")
    private String header;
    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public String getHeader() {
        return header;
    }

    public String getMessage() {
        return message;
    }
}
