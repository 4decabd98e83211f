package com.seldenor.company.errorbuilder;

import com.seldenor.company.errorbuilder.errors.BaseError;
import com.seldenor.company.errorbuilder.errorchain.ErrorChainContext;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.handler.FatalReporter;

public class ErrorDispatcher {

    /**
     * Fatal path: logging is on, error UI is off, and the reporter is a FatalReporter.
     */
    public void reportFatal(BaseError error) {
        ErrorBuilder builder = new ErrorBuilder(error).enableLogging();
        ErrorChainContext context = new ErrorChainContext();
        context.setReporter(new FatalReporter());
        builder.setChain(context);
        builder.show();
    }

    /**
     * Regular path: error UI on, with no context, host or logging.
     */
    public void report(BaseError error) {
        new ErrorBuilder(error).enableErrorUi().show();
    }
}
