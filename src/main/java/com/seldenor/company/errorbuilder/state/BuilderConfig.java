/*
 * Holds the settings one ErrorBuilder.show() call captured and hands them to the error chain. It
 * has only getters, so every reader sees the values as they stood when show() ran.
 */
package com.seldenor.company.errorbuilder.state;

import android.content.Context;

import com.seldenor.company.errorbuilder.errors.BaseError;
import com.seldenor.company.ui.common.callback.ActionListener;

public class BuilderConfig {
    private boolean reportingEnabled;
    private boolean fatal;
    /**
     * Set apart from context because ErrorBuilder sets it to true whenever setContext is called,
     * null argument included.
     */
    private boolean contextSet;
    private Context context;
    /**
     * Null unless setHost was called. ErrorDispatcher's paths never set it, and ErrorDisplayer
     * does not set it for a NonRetryableError.
     */
    private ActionListener host;
    private BaseError error;
    /**
     * Comes from the builder's field, which defaults to true, so it is false only after an
     * explicit setShowDialog(false).
     */
    private boolean showDialog;
    /**
     * True only after requireSubscription(). ErrorDisplayer calls that for the ModelErrorCode1000,
     * ModelErrorCode1001 and ModelErrorRange1002 types.
     */
    private boolean subscriptionRequired;

    /**
     * The parameters are not in field order: fatal comes before reportingEnabled. Swapping
     * any two adjacent booleans still compiles.
     */
    public BuilderConfig(Context context, boolean fatal, boolean reportingEnabled, boolean contextSet,
                         ActionListener host, BaseError error, boolean showDialog, boolean subscriptionRequired) {
        this.context = context;
        this.fatal = fatal;
        this.reportingEnabled = reportingEnabled;
        this.contextSet = contextSet;
        this.host = host;
        this.error = error;
        this.showDialog = showDialog;
        this.subscriptionRequired = subscriptionRequired;
    }

    public boolean isReportingEnabled() {
        return reportingEnabled;
    }

    public boolean isFatal() {
        return fatal;
    }

    public boolean isContextSet() {
        return contextSet;
    }

    public ActionListener getHost() {
        return host;
    }

    public BaseError getError() {
        return error;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public Context getContext() {
        return context;
    }

    public boolean isSubscriptionRequired() {
        return subscriptionRequired;
    }
}
