/*
 * Holds one expiry value read by Gson from the JSON key expires and exposes it read-only.
 */
package com.seldenor.company.model.purchase;

import com.google.gson.annotations.SerializedName;

public class ExpiryInfo {

    @SerializedName("expires")
    private long expires;

    public long getExpires() {
        return expires;
    }
}
