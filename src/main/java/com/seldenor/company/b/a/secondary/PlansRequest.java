/*
 * Builds the plans request: createCall makes the Retrofit call to the fetchPurchase URL with the
 * fields ApiRequest passes in, and types the answer as PurchaseResponse.
 */
package com.seldenor.company.b.a.secondary;

import android.content.Context;

import com.seldenor.company.network.api.ApiService;
import com.seldenor.company.model.purchase.PurchaseResponse;
import com.seldenor.company.network.request.ApiRequest;

import java.util.Map;

import retrofit2.Call;

/**
 * The subscription plans.
 */
public class PlansRequest extends ApiRequest<PurchaseResponse> {

    /**
     * Protected so that PlansRequestFactory.create can build instances through its subclass.
     */
    protected PlansRequest(Context context) {
        super(context);
    }

    @Override
    protected Call<PurchaseResponse> createCall(ApiService api, Map<String, String> fields) {
        return api.fetchPurchase(url("fetchPurchase"), fields);
    }
}
