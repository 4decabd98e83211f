/*
 * Adds the list of followed profiles to the status envelope.
 */
package com.seldenor.company.network.model.profile;

import com.google.gson.annotations.SerializedName;
import com.seldenor.company.network.model.common.StatusResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's profiles. The list is empty, never null, when the key is absent.
 */
public class ProfilesResponse extends StatusResponse {

    /**
     * The initializer survives when the key is missing. An explicit null in the JSON still
     * replaces it with null.
     */
    @SerializedName("profiles")
    private List<Profile> profiles = new ArrayList<>();

    public List<Profile> getProfiles() {
        return profiles;
    }
}
