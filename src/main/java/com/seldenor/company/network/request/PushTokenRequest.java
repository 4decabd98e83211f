/*
 * Request type that registers the push token; its answer parses as ResultResponse. A subclass
 * provides the factory.
 */
package com.seldenor.company.network.request;

import android.content.Context;

import com.seldenor.company.network.api.ApiService;
import com.seldenor.company.model.notice.ResultResponse;

import java.util.Map;

import retrofit2.Call;

/**
 * Sends the push token (field pushToken).
 */
public class PushTokenRequest extends ApiRequest<ResultResponse> {

    protected PushTokenRequest(Context context) {
        super(context);
    }

    @Override
    protected Call<ResultResponse> createCall(ApiService api, Map<String, String> fields) {
        // pushToken must come from the params given to executeWith.
        return api.sendPushToken(url("sendPushToken"), fields);
    }
}
