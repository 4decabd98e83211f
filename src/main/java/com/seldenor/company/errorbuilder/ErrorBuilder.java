/*
 * Collects error-display options through chained setters that each return the same builder, then
 * show() copies them into a BuilderConfig and runs an ErrorChain over an ErrorChainContext. The
 * setters may be called in any order, but only values set before show() reach that config. A chain
 * supplied with setChain keeps its own settings and only has its config replaced.
 */
package com.seldenor.company.errorbuilder;

import android.content.Context;

import com.seldenor.company.errorbuilder.errors.BaseError;
import com.seldenor.company.errorbuilder.state.BuilderConfig;
import com.seldenor.company.errorbuilder.errorchain.ErrorChain;
import com.seldenor.company.errorbuilder.errorchain.ErrorChainContext;
import com.seldenor.company.ui.common.callback.ActionListener;

public class ErrorBuilder {
    private final BaseError error;
    private ActionListener host;
    private boolean reportingEnabled;
    /**
     * Starts as true, so a dialog is requested unless setShowDialog(false) is called.
     */
    private boolean showDialog = true;
    private boolean fatal;
    private ErrorChainContext chain;
    private Context context;
    /**
     * True once setContext runs, even if the context passed in is null, so it is not the same as
     * context != null.
     */
    private boolean contextSet;
    private boolean subscriptionRequired = false;

    public ErrorBuilder(BaseError error) {
        this.error = error;
    }

    public ErrorBuilder enableReporting(){
        reportingEnabled = true;
        return this;
    }

    public ErrorBuilder setContext(Context context) {
        this.context = context;
        this.contextSet = true;
        return this;
    }

    public ErrorBuilder setChain(ErrorChainContext chain) {
        this.chain = chain;
        return this;
    }

    public ErrorBuilder setHost(ActionListener host) {
        this.host = host;
        return this;
    }

    public ErrorBuilder setShowDialog(boolean show) {
        this.showDialog = show;
        return this;
    }

    public ErrorBuilder markFatal() {
        fatal = true;
        return this;
    }
    public ErrorBuilder requireSubscription() {
        this.subscriptionRequired = true;
        return this;
    }

    public void show(){
        // Takes a snapshot of the fields, so setter calls made after this only affect a later
        // show() call.
        BuilderConfig config = new BuilderConfig(context, fatal, reportingEnabled, contextSet, host, error, showDialog, subscriptionRequired);
        // A chain built here is stored in the field, so a second show() takes the else branch and
        // reuses it with a new config.
        if (chain == null) {
            chain = new ErrorChainContext(config);
        } else {
            chain.setConfig(config);
        }
        new ErrorChain(chain).assemble().start();
    }

}
