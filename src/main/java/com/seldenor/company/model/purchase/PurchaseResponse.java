/*
 * Extends the shared status response with purchase data read by Gson: a list of items, a nested
 * expiry, a string-keyed map of dialog configurations, and two flags. Fields whose keys are
 * missing from the JSON keep Java defaults, which is null for the list, object and map and false
 * for both booleans.
 */
package com.seldenor.company.model.purchase;

import com.google.gson.annotations.SerializedName;
import com.seldenor.company.network.model.common.StatusResponse;

import java.util.List;
import java.util.Map;

public class PurchaseResponse extends StatusResponse {

    @SerializedName("ignoreGooglePlayQuery")
    private boolean ignoreGooglePlayQuery;
    @SerializedName("restoreButton")
    private boolean restoreButton;
    @SerializedName("items")
    private List<PurchaseItem> items;
    /**
     * This uses ExpiryInfo, so the value comes from a nested expires key, while LicenseResponse
     * reads a nested licenseExpires key instead.
     */
    @SerializedName("license")
    private ExpiryInfo license;
    @SerializedName("information")
    private Map<String, DialogConfig> information;

    public List<PurchaseItem> getItems() {
        return items;
    }

    public ExpiryInfo getLicense() {
        return license;
    }

    public Map<String, DialogConfig> getInformation() {
        return information;
    }

    public boolean isRestoreButton() {
        return restoreButton;
    }

    public boolean isIgnoreGooglePlayQuery() {
        return ignoreGooglePlayQuery;
    }
}
