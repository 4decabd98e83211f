/*
 * Extends the shared status response with a nested license object that Gson reads from the license
 * key; the object stays null when that key is absent.
 */
package com.seldenor.company.model.license;

import com.google.gson.annotations.SerializedName;
import com.seldenor.company.network.model.common.StatusResponse;

public class LicenseResponse extends StatusResponse {

    @SerializedName("license")
    private LicenseInfo license;

    public LicenseInfo getLicense() {
        return license;
    }
}
