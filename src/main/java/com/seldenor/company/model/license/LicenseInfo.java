/*
 * Holds a license expiry read by Gson from the JSON key licenseExpires and exposes it read-only.
 */
package com.seldenor.company.model.license;

import com.google.gson.annotations.SerializedName;

public class LicenseInfo {

    @SerializedName("licenseExpires")
    private long licenseExpires;

    public long getLicenseExpires() {
        return licenseExpires;
    }
}
