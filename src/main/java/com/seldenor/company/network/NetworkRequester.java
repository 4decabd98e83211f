/*
 * Turns a failure Throwable into an error dialog. ErrorMapper maps the error, an ErrorState marked
 * for dialog display gets the current holder as host, and ErrorDisplayer shows it.
 */
package com.seldenor.company.network;

import android.content.Context;

import com.seldenor.company.errorbuilder.ErrorDisplayer;
import com.seldenor.company.errorbuilder.mapper.ErrorMapper;
import com.seldenor.company.errorbuilder.state.ErrorState;

/**
 * Shows a transport error in a dialog whose Retry runs the holder.
 */
public class NetworkRequester {

    private final Context context;
    private RunnableRequestHolder holder;

    public NetworkRequester(Context context) {
        this.context = context;
    }

    public void setHolder(RunnableRequestHolder holder) {
        this.holder = holder;
    }

    public void onError(Throwable error) {
        ErrorState state = new ErrorState(new ErrorMapper().fromThrowable(error));
        state.setShowDialog(true);
        // The holder read here is the one set at the time of the error. If setHolder was never
        // called, the host is null.
        state.setHost(holder);
        new ErrorDisplayer(context).display(state);
    }
}
