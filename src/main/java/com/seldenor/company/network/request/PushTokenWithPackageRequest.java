/*
 * Request type that sends the push token together with the package name; its answer is the plain
 * status envelope. A subclass provides the factory.
 */
package com.seldenor.company.network.request;

import android.content.Context;

import com.seldenor.company.network.api.ApiService;
import com.seldenor.company.network.model.common.StatusResponse;

import java.util.Map;

import retrofit2.Call;

/**
 * Sends the push token with the app's package name (fields pushToken, packageName).
 */
public class PushTokenWithPackageRequest extends ApiRequest<StatusResponse> {

    protected PushTokenWithPackageRequest(Context context) {
        super(context);
    }

    @Override
    protected Call<StatusResponse> createCall(ApiService api, Map<String, String> fields) {
        // Both fields must come from the params given to executeWith; nothing here adds them.
        return api.sendPushTokenWithPackage(url("sendPushTokenWithPackage"), fields);
    }
}
