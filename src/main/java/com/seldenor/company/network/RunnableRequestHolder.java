/*
 * Adapts a Runnable to ActionListener, so a dialog's confirm runs the request again.
 */
package com.seldenor.company.network;

import com.seldenor.company.ui.common.callback.ActionListener;

/**
 * Retry host of an error dialog: confirm runs the request again.
 */
public class RunnableRequestHolder implements ActionListener {

    private final Runnable request;

    public RunnableRequestHolder(Runnable request) {
        this.request = request;
    }

    @Override
    public void onConfirm() {
        request.run();
    }

    /**
     * Cancel leaves the request unrun and has no other effect.
     */
    @Override
    public void onCancel() {
    }
}
