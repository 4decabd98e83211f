/*
 * Builds the profiles request: createCall makes the Retrofit call to the fetchProfiles URL with
 * the fields ApiRequest passes in, and types the answer as ProfilesResponse.
 */
package com.seldenor.company.data.loader;

import android.content.Context;

import com.seldenor.company.network.api.ApiService;
import com.seldenor.company.network.model.profile.ProfilesResponse;
import com.seldenor.company.network.request.ApiRequest;

import java.util.Map;

import retrofit2.Call;

/**
 * The user's profiles.
 */
public class ProfilesLoader extends ApiRequest<ProfilesResponse> {

    /**
     * Protected so that ProfilesLoader_.newInstance can build instances through its subclass.
     */
    protected ProfilesLoader(Context context) {
        super(context);
    }

    @Override
    protected Call<ProfilesResponse> createCall(ApiService api, Map<String, String> fields) {
        return api.fetchProfiles(url("fetchProfiles"), fields);
    }
}
