package com.seldenor.company.errorbuilder.state;

import com.seldenor.company.errorbuilder.errors.BaseError;
import com.seldenor.company.ui.common.callback.ActionListener;

/**
 * Input for ErrorDisplayer. showDialog stays false and host stays null until set, and the host is
 * ignored for a NonRetryableError.
 */
public class ErrorState {
    private BaseError error;
    private boolean showDialog;
    private ActionListener host;

    public ErrorState(BaseError error) {

        this.error = error;
    }

    public ActionListener getHost() {
        return host;
    }

    public void setHost(ActionListener host) {
        this.host = host;
    }

    public void setShowDialog(boolean show) {
        this.showDialog = show;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public BaseError getError() {
        return error;
    }
}
