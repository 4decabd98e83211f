/*
 * Request type for the login call, whose answer parses as UserResponse. A subclass provides the
 * factory.
 */
package com.seldenor.company.network.request;

import android.content.Context;

import com.seldenor.company.network.api.ApiService;
import com.seldenor.company.network.model.user.UserResponse;

import java.util.Map;

import retrofit2.Call;

/**
 * Login: finds or registers this device's user (userId, uhash, licence end).
 */
public class LoginRequest extends ApiRequest<UserResponse> {

    protected LoginRequest(Context context) {
        super(context);
    }

    @Override
    protected Call<UserResponse> createCall(ApiService api, Map<String, String> fields) {
        // Uses the default fields when started through execute.
        return api.login(url("login"), fields);
    }
}
