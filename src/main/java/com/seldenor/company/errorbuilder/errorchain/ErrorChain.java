/*
 * Builds a three-link error-handling chain whose links all share one ErrorChainContext, and runs
 * it from the head. assemble() creates the fatal, report and alert links in that order and wires
 * them, and start() hands control to the first link, which passes it on.
 */
package com.seldenor.company.errorbuilder.errorchain;

import com.seldenor.company.errorbuilder.errorchain.chainlink.base.ChainLink;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.alert.AlertChainLink;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.FatalErrorLink;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.report.ReportChainLink;

import java.util.ArrayList;
import java.util.List;

public class ErrorChain {

    private List<ChainLink> links = new ArrayList<>();
    private ErrorChainContext context;

    public ErrorChain() { }

    public ErrorChain(ErrorChainContext context) {
        this.context = context;
    }

    public ErrorChain assemble() {
        ChainLink fatalLink = new FatalErrorLink(context);
        this.links.add(fatalLink);

        ChainLink reportLink = new ReportChainLink(context);
        this.links.add(reportLink);

        AlertChainLink alertLink = new AlertChainLink(context);
        this.links.add(alertLink);

        // The run order comes only from these two setNext calls. Calling assemble() twice appends
        // three more links, but start() still begins at the first fatal link.
        fatalLink.setNext(reportLink);
        reportLink.setNext(alertLink);

        return this;
    }

    public void start() {
        if (!this.links.isEmpty()) {
            this.links.get(0).handle();
        }
    }

}
