/*
 * Builds the licence check: createCall makes the Retrofit call to the fetchLicenseStatus URL, the
 * same endpoint BillingManager's restore uses, with the fields ApiRequest passes in.
 */
package com.seldenor.company.b.a.secondary;

import android.content.Context;

import com.seldenor.company.network.api.ApiService;
import com.seldenor.company.model.license.LicenseResponse;
import com.seldenor.company.network.request.ApiRequest;

import java.util.Map;

import retrofit2.Call;

/**
 * The licence state of the user.
 */
public class ValidateRequest extends ApiRequest<LicenseResponse> {

    /**
     * Protected so that ValidateRequestFactory.create can build instances through its subclass.
     */
    protected ValidateRequest(Context context) {
        super(context);
    }

    @Override
    protected Call<LicenseResponse> createCall(ApiService api, Map<String, String> fields) {
        return api.fetchLicenseStatus(url("fetchLicenseStatus"), fields);
    }
}
