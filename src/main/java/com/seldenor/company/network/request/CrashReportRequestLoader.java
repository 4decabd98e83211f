/*
 * Request that uploads crash reports. It is built only through newInstance because the constructor
 * is private, and its answer is an IdResponse.
 */
package com.seldenor.company.network.request;

import android.content.Context;

import com.seldenor.company.network.api.ApiService;
import com.seldenor.company.network.model.id.IdResponse;

import java.util.Map;

import retrofit2.Call;

/**
 * Uploads a crash report; the answer holds the report's id.
 */
public final class CrashReportRequestLoader extends ApiRequest<IdResponse> {

    private CrashReportRequestLoader(Context context) {
        super(context);
    }

    public static CrashReportRequestLoader newInstance(Context context) {
        return new CrashReportRequestLoader(context);
    }

    @Override
    protected Call<IdResponse> createCall(ApiService api, Map<String, String> fields) {
        // url joins this path with the base URL from ServerUrlManager, so the path text must match
        // the server's call name.
        return api.sendCrashReport(url("sendCrashReport"), fields);
    }
}
