/*
 * Builds the agreement request: createCall makes the Retrofit call to the fetchAgreement URL with
 * the fields ApiRequest passes in, and types the answer as AgreementResponse.
 */
package com.seldenor.company.data.loader;

import android.content.Context;

import com.seldenor.company.network.api.ApiService;
import com.seldenor.company.network.model.agreement.AgreementResponse;
import com.seldenor.company.network.request.ApiRequest;

import java.util.Map;

import retrofit2.Call;

/**
 * The user agreement and its version.
 */
public class AgreementLoader extends ApiRequest<AgreementResponse> {

    /**
     * Protected so that AgreementLoader_.newInstance can build instances through its subclass.
     */
    protected AgreementLoader(Context context) {
        super(context);
    }

    @Override
    protected Call<AgreementResponse> createCall(ApiService api, Map<String, String> fields) {
        return api.fetchAgreement(url("fetchAgreement"), fields);
    }
}
