/*
 * Middle link in the assembled chain. It passes the config's error to the context's report handler
 * when reporting is enabled, and it always forwards afterward because it is continuable.
 */
package com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.report;

import com.seldenor.company.errorbuilder.errorchain.ErrorChainContext;
import com.seldenor.company.errorbuilder.errorchain.chainlink.base.ContinuableChainLink;

public class ReportChainLink extends ContinuableChainLink {

    public ReportChainLink(ErrorChainContext context) {
        super(context);
    }

    @Override
    public void process() {
        context.getReporter().handle(context.getConfig().getError());
    }

    @Override
    public boolean shouldProcess() {
        // Reporting runs only when it is enabled.
        return context.getConfig().isReportingEnabled();
    }
}
