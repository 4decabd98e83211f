/*
 * Adds the user id, a user hash and an optional licence block to the status envelope.
 */
package com.seldenor.company.network.model.user;

import com.google.gson.annotations.SerializedName;
import com.seldenor.company.network.model.common.StatusResponse;

/**
 * Answer to the login: the user's id, hash and licence end.
 */
public class UserResponse extends StatusResponse {

    /**
     * 0 when the key is absent.
     */
    @SerializedName("userId")
    private int userId;
    @SerializedName("uhash")
    private String uhash;
    @SerializedName("license")
    private License license;

    public int getUserId() {
        return userId;
    }

    public String getUhash() {
        return uhash;
    }

    /**
     * Null when the answer has no "license" object.
     */
    public License getLicense() {
        return license;
    }

    /**
     * Nested Gson-bound block that holds only the end time.
     */
    public static class License {
        @SerializedName("time")
        private long time;

        /**
         * Licence end in seconds; 0 means none.
         */
        public long getTime() {
            return time;
        }
    }
}
