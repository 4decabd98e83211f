/*
 * Adapts an ApiRequest to the Task interface so that a task runner can start and stop it. execute
 * sends the request, with the given RequestParams when there are any, and cancel passes straight
 * through to the request.
 */
package com.seldenor.company.async.task;

import android.support.annotation.NonNull;

import com.seldenor.company.b.device.RequestParams;
import com.seldenor.company.network.request.ApiRequest;

@SuppressWarnings("unused")
public class RequestTask implements Task {
    private ApiRequest request;
    /**
     * Null when the one-argument constructor was used, which makes execute call the plain execute.
     */
    private RequestParams params;

    public RequestTask(@NonNull ApiRequest request) {
        this.request = request;
    }

    public RequestTask(@NonNull ApiRequest request,
                      @NonNull RequestParams params) {
        this.request = request;
        this.params = params;
    }

    @Override
    public void execute() {
        // Uses params only when the two-argument constructor supplied them; otherwise runs the
        // plain request.
        if (params != null) request.executeWith(params);
        else request.execute();
    }

    @Override
    public void cancel() {
        // Cancels the request whichever constructor was used.
        request.cancel();
    }
}
