/*
 * Adds the server-assigned id, kept as a string, to the status envelope. It is null when the key
 * is absent.
 */
package com.seldenor.company.network.model.id;

import com.google.gson.annotations.SerializedName;
import com.seldenor.company.network.model.common.StatusResponse;

/**
 * Answer to a crash report: the id the server gave the stored report.
 */
public class IdResponse extends StatusResponse {

    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }
}
