/*
 * API request yielding an OnlineResponse, whose call goes to the fetchOnline endpoint with the
 * caller's field map.
 */
package com.seldenor.company.ui.statistics;

import android.content.Context;

import com.seldenor.company.model.status.OnlineResponse;
import com.seldenor.company.network.api.ApiService;
import com.seldenor.company.network.request.ApiRequest;

import java.util.Map;

import retrofit2.Call;

/**
 * Loads one profile's status and online sessions; the pid goes in the params.
 */
public class OnlineRequest extends ApiRequest<OnlineResponse> {

    public OnlineRequest(Context context) {
        super(context);
    }

    /**
     * The field map is passed through unchanged, so every request parameter must already be in it.
     */
    @Override
    protected Call<OnlineResponse> createCall(ApiService api, Map<String, String> fields) {
        return api.fetchOnline(url("fetchOnline"), fields);
    }
}
