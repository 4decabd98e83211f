/*
 * Request type for the push switch, whose answer parses as SimpleResponse. A subclass provides the
 * factory.
 */
package com.seldenor.company.network.request;

import android.content.Context;

import com.seldenor.company.network.api.ApiService;
import com.seldenor.company.model.promo.SimpleResponse;

import java.util.Map;

import retrofit2.Call;

/**
 * Turns push notifications of profile pid on (needPush "1") or off ("0").
 */
public class PushSwitchRequest extends ApiRequest<SimpleResponse> {

    protected PushSwitchRequest(Context context) {
        super(context);
    }

    @Override
    protected Call<SimpleResponse> createCall(ApiService api, Map<String, String> fields) {
        // The caller's params must supply pid and needPush; execute alone sends only the default
        // fields.
        return api.setPush(url("setPush"), fields);
    }
}
