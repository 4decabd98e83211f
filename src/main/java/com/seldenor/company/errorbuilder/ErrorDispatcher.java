package com.seldenor.company.errorbuilder;

import com.seldenor.company.errorbuilder.errors.BaseError;
import com.seldenor.company.errorbuilder.errorchain.ErrorChainContext;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.handler.FatalReporter;

public class ErrorDispatcher {

    /**
     * Fatal path: fatal is set, reporting is off, and the reporter is a FatalReporter.
     */
    public void reportFatal(BaseError error) {
        ErrorBuilder builder = new ErrorBuilder(error).markFatal();
        ErrorChainContext context = new ErrorChainContext();
        context.setReporter(new FatalReporter());
        builder.setChain(context);
        builder.show();
    }

    /**
     * Regular path: reporting on, with no context or host, and not fatal.
     */
    public void report(BaseError error) {
        new ErrorBuilder(error).enableReporting().show();
    }
}
