/*
 * Extends the shared status response with three string lists that Gson reads from the keys
 * relevant, deprecated and malware. Each getter returns its list field itself, and a list whose
 * key is missing stays null.
 */
package com.seldenor.company.model.threat;

import com.google.gson.annotations.SerializedName;
import com.seldenor.company.network.model.common.StatusResponse;

import java.util.List;

public class ThreatLists extends StatusResponse
{
    @SerializedName("relevant")
    private List<String>    relevant;
    @SerializedName("deprecated")
    private List<String>    deprecated;
    @SerializedName("malware")
    private List<String>    malware;

    public List<String> getRelevant() {
        return relevant;
    }
    public List<String> getDeprecated() {
        return deprecated;
    }
    public List<String> getMalware() {
        return malware;
    }
}
