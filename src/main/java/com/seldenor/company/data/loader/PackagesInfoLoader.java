/*
 * Builds the package lists request: createCall makes the Retrofit call to the fetchThreatLists URL
 * with the fields ApiRequest passes in, and types the answer as ThreatLists.
 */
package com.seldenor.company.data.loader;

import android.content.Context;

import com.seldenor.company.network.api.ApiService;
import com.seldenor.company.model.threat.ThreatLists;
import com.seldenor.company.network.request.ApiRequest;

import java.util.Map;

import retrofit2.Call;

/**
 * The malware, relevant and deprecated package lists.
 */
public class PackagesInfoLoader extends ApiRequest<ThreatLists> {

    /**
     * Protected so that PackagesInfoLoader_.newInstance can build instances through its subclass.
     */
    protected PackagesInfoLoader(Context context) {
        super(context);
    }

    @Override
    protected Call<ThreatLists> createCall(ApiService api, Map<String, String> fields) {
        return api.fetchThreatLists(url("fetchThreatLists"), fields);
    }
}
