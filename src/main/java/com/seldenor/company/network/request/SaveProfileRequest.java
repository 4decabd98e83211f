/*
 * Request type for adding or renaming a profile; its answer parses as PlainResponse. A subclass
 * provides the factory.
 */
package com.seldenor.company.network.request;

import android.content.Context;

import com.seldenor.company.network.api.ApiService;
import com.seldenor.company.network.model.plain.PlainResponse;

import java.util.Map;

import retrofit2.Call;

/**
 * Adds a profile (no pid, with type) or renames profile pid to nickname.
 */
public class SaveProfileRequest extends ApiRequest<PlainResponse> {

    protected SaveProfileRequest(Context context) {
        super(context);
    }

    @Override
    protected Call<PlainResponse> createCall(ApiService api, Map<String, String> fields) {
        // Whether pid is in fields decides between adding and renaming, so the caller shapes the
        // params.
        return api.saveProfile(url("saveProfile"), fields);
    }
}
