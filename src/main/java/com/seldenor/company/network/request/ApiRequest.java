/*
 * Base for one type of server call. A subclass names the ApiService method and path. This class
 * builds the Retrofit service, fills in default or given fields, enqueues the call with the
 * handler and keeps the call so it can be cancelled. setHandler must come before execute, because
 * enqueue receives whatever handler is set at that moment.
 */
package com.seldenor.company.network.request;

import android.content.Context;

import com.seldenor.company.b.device.RequestParams;
import com.seldenor.company.b.device.RequestParamsFactory;
import com.seldenor.company.network.api.ApiService;
import com.seldenor.company.network.callback.ResponseHandler;
import com.seldenor.company.network.client.ApiClientSingleton;
import com.seldenor.company.network.model.BaseResponse;
import com.seldenor.company.network.url.ServerUrlManager;

import java.util.Map;

import retrofit2.Call;

/**
 * One server call: POST to the base URL plus the ApiService method's name, with the given fields.
 * The handler set last receives the answer.
 */
public abstract class ApiRequest<T extends BaseResponse> {

    private final Context context;
    private ResponseHandler<T> handler;
    /**
     * Only the latest call is kept. If execute runs twice, cancel reaches only the second call.
     */
    private Call<T> call;

    protected ApiRequest(Context context) {
        this.context = context;
    }

    protected abstract Call<T> createCall(ApiService api, Map<String, String> fields);

    /**
     * The full URL of the call named path.
     */
    protected String url(String path) {
        return ServerUrlManager.getInstance(context).getUrl(path);
    }

    public void setHandler(ResponseHandler<T> handler) {
        this.handler = handler;
    }

    /**
     * Sends the default fields only.
     */
    public void execute() {
        executeWith(RequestParamsFactory.create(context));
    }

    /**
     * The fields are copied now, so changing params afterwards does not change this call.
     */
    public void executeWith(RequestParams params) {
        // Each execute creates a new service proxy from the shared Retrofit instance.
        ApiService api = ApiClientSingleton.getInstance(context).getRetrofit().create(ApiService.class);
        call = createCall(api, params.toMap());
        // Retrofit sends the call in the background and later hands the answer to the handler.
        call.enqueue(handler);
    }

    /**
     * The handler hears nothing more from a cancelled call.
     */
    public void cancel() {
        if (call != null) call.cancel();
    }
}
