/*
 * Extends the shared status response with a list of profile statuses read from the JSON key
 * response. The getter returns the same ArrayList that Gson built, so a caller that changes the
 * list changes this object's state.
 */
package com.seldenor.company.model.status;

import com.google.gson.annotations.SerializedName;
import com.seldenor.company.network.model.common.StatusResponse;

import java.util.ArrayList;

public class OnlineResponse extends StatusResponse
{
    @SerializedName("response")
    private ArrayList<ProfileStatus> response;

    public ArrayList<ProfileStatus> getResponse() {
        return response;
    }
}
