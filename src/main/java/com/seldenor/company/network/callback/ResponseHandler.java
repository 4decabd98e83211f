/*
 * Connects Retrofit callbacks to app-level success and error hooks. onResponse sorts each answer
 * into an HTTP error, an empty body or a parsed body. Every error path ends in fail, which shows
 * the error when the context is an Activity and then always calls onError. The setters shape what
 * fail does: runnable and retryCondition choose the Retry, loadingHost is the fallback, and
 * errorHost helps decide the dialog flag. Each setter returns this, so the calls can be chained
 * before the handler is enqueued.
 */
package com.seldenor.company.network.callback;

import android.app.Activity;
import android.content.Context;

import com.seldenor.company.data.callback.ErrorHost;
import com.seldenor.company.errorbuilder.ErrorDisplayer;
import com.seldenor.company.errorbuilder.errors.BaseError;
import com.seldenor.company.errorbuilder.errors.NonRetryableError;
import com.seldenor.company.errorbuilder.errors.throwable.BodyNullException;
import com.seldenor.company.errorbuilder.mapper.ErrorMapper;
import com.seldenor.company.errorbuilder.state.ErrorState;
import com.seldenor.company.network.RunnableRequestHolder;
import com.seldenor.company.network.model.BaseResponse;
import com.seldenor.company.ui.common.callback.ActionListener;
import com.seldenor.company.ui.common.loading.LoadingScreenHost;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives a call's answer on the main thread. A parsed answer without error goes to onSuccess;
 * anything else is mapped by ErrorMapper, shown through ErrorDisplayer when the context is an
 * Activity, and passed to onError. A cancelled call reaches neither.
 */
public abstract class ResponseHandler<T extends BaseResponse> implements Callback<T> {

    /**
     * Decides at error time whether the runnable is offered as Retry.
     */
    public interface RetryCondition {
        boolean shouldRetry();
    }

    /**
     * Only an Activity context lets errors be displayed. With any other context, display is
     * skipped but onError still runs.
     */
    private final Context context;
    private ErrorHost errorHost;
    private LoadingScreenHost loadingHost;
    private Runnable runnable;
    private RetryCondition retryCondition;

    public ResponseHandler(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * With no content on screen, an error that has a Retry gets a dialog that only Retry closes.
     */
    public ResponseHandler<T> setErrorHost(ErrorHost host) {
        this.errorHost = host;
        return this;
    }

    /**
     * The host's callback is the dialog's Retry.
     */
    public ResponseHandler<T> setLoadingHost(LoadingScreenHost host) {
        this.loadingHost = host;
        return this;
    }

    /**
     * This overload only delegates to setLoadingHost; it sets no runnable.
     */
    public ResponseHandler<T> setRunnable(LoadingScreenHost host) {
        return setLoadingHost(host);
    }

    /**
     * The runnable is the dialog's Retry while the retry condition (if set) holds.
     */
    public ResponseHandler<T> setRunnable(Runnable runnable) {
        this.runnable = runnable;
        return this;
    }

    public ResponseHandler<T> setRetryCondition(RetryCondition condition) {
        this.retryCondition = condition;
        return this;
    }

    protected abstract void onSuccess(T result);

    protected abstract void onError(CallbackResult result);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (call.isCanceled()) return;
        // The order of checks matters. A non-2xx status is mapped before the body is looked at,
        // and a 2xx answer with no body becomes a BodyNullException.
        if (!response.isSuccessful()) handleResponse(response);
        else if (response.body() == null) handleError(new BodyNullException(1));
        else handleResult(response.body());
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (!call.isCanceled()) handleError(t);
    }

    /**
     * An HTTP error status.
     */
    public void handleResponse(Response<T> response) {
        fail(new ErrorMapper().fromResponse(response));
    }

    /**
     * A parsed answer: its notification or its own error flag still make it an error.
     */
    public void handleResult(T result) {
        // Wrapping the body in a 2xx Response lets it reuse ErrorMapper.fromResponse. A null
        // result counts as success.
        BaseError error = new ErrorMapper().fromResponse(Response.success(result));
        if (error == null) onSuccess(result);
        else fail(error);
    }

    public void handleError(Throwable error) {
        fail(new ErrorMapper().fromThrowable(error));
    }

    private void fail(BaseError error) {
        if (context instanceof Activity) {
            ActionListener retry = null;
            // Retry is chosen in this order: the runnable, while no condition is set or the
            // condition is true; otherwise the loading host's callback; otherwise none. Example:
            // runnable set, shouldRetry false and loadingHost set gives the host's callback.
            if (runnable != null && (retryCondition == null || retryCondition.shouldRetry())) {
                retry = new RunnableRequestHolder(runnable);
            } else if (loadingHost != null) {
                retry = loadingHost.getCallback();
            }
            ErrorState state = new ErrorState(error);
            // showDialog is false only when all of these hold: an errorHost exists with no
            // content, a Retry exists, and the error is retryable. Example: isContentAvailable
            // false, runnable set and a retryable error give false.
            state.setShowDialog(errorHost == null || errorHost.isContentAvailable()
                    || retry == null || error instanceof NonRetryableError);
            state.setHost(retry);
            new ErrorDisplayer(context).display(state);
        }
        // Runs after the display step, for every context and every error, so subclasses always
        // hear of a failure.
        onError(new CallbackResult(error));
    }
}
