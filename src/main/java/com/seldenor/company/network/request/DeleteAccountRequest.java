/*
 * Request type for account deletion; its answer is the plain status envelope. The constructor is
 * protected, so a subclass provides the factory.
 */
package com.seldenor.company.network.request;

import android.content.Context;

import com.seldenor.company.network.api.ApiService;
import com.seldenor.company.network.model.common.StatusResponse;

import java.util.Map;

import retrofit2.Call;

/**
 * Deletes the user's account data on the server.
 */
public class DeleteAccountRequest extends ApiRequest<StatusResponse> {

    protected DeleteAccountRequest(Context context) {
        super(context);
    }

    @Override
    protected Call<StatusResponse> createCall(ApiService api, Map<String, String> fields) {
        // Posts the given fields to the deleteAccount path.
        return api.deleteAccount(url("deleteAccount"), fields);
    }
}
