/*
 * Request type for deleting a profile; its answer parses as BareResponse, which carries only the
 * envelope.
 */
package com.seldenor.company.network.request;

import android.content.Context;

import com.seldenor.company.network.api.ApiService;
import com.seldenor.company.network.model.bare.BareResponse;

import java.util.Map;

import retrofit2.Call;

/**
 * Deletes the profile given by the field pid.
 */
public class DeleteProfileRequest extends ApiRequest<BareResponse> {

    protected DeleteProfileRequest(Context context) {
        super(context);
    }

    @Override
    protected Call<BareResponse> createCall(ApiService api, Map<String, String> fields) {
        // The pid must already be in fields; nothing here adds it.
        return api.deleteProfile(url("deleteProfile"), fields);
    }
}
