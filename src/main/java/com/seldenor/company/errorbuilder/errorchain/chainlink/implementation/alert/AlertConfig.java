/*
 * Reads a BuilderConfig once into what the alert display needs: the error, the host as retry
 * callback, the Android context, and the cancellable, retry and subscription flags. All fields are
 * filled in the constructor, so flag changes made later on the config are not seen here.
 */
package com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.alert;

import android.content.Context;

import com.seldenor.company.errorbuilder.errors.BaseError;
import com.seldenor.company.errorbuilder.state.BuilderConfig;
import com.seldenor.company.ui.common.callback.ActionListener;

public class AlertConfig {

    private boolean cancellable;
    private boolean hasRetry;
    private boolean subscriptionRequired;
    private BaseError error;
    private ActionListener retryCallback;
    private Context context;

    public AlertConfig(BuilderConfig config) {
        this.error = config.getError();
        this.retryCallback = config.getHost();
        this.context = config.getContext();

        // Retry is offered exactly when a host listener exists; a null host leaves hasRetry false.
        if (retryCallback != null) {
            hasRetry = true;
        }

        // isShowDialog() sets cancellable and isSubscriptionRequired() sets subscriptionRequired.
        // Each stays false otherwise.
        if (config.isShowDialog()) { cancellable = true; }

        if (config.isSubscriptionRequired()) {
            subscriptionRequired = true;
        }
    }

    public boolean isCancellable() {
        return cancellable;
    }
    public boolean hasRetry() {
        return hasRetry;
    }

    public BaseError getError() {
        return error;
    }
    public ActionListener getRetryCallback() {
        return retryCallback;
    }
    public Context getContext() {
        return context;
    }
    public boolean isSubscriptionRequired() {
        return subscriptionRequired;
    }
}
