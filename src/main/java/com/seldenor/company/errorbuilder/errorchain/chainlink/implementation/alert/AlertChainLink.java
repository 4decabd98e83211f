/*
 * Last link in the assembled chain. It shows an alert built from the current config when the
 * config reports a context set, and it still forwards afterward because it is continuable.
 */
package com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.alert;

import com.seldenor.company.errorbuilder.errorchain.ErrorChainContext;
import com.seldenor.company.errorbuilder.errorchain.chainlink.base.ContinuableChainLink;

public class AlertChainLink extends ContinuableChainLink {

    public AlertChainLink(ErrorChainContext context) {
        super(context);
    }

    public void process() {
        AlertConfig config = new AlertConfig(context.getConfig());
        context.getAlertDisplay().display(config);
    }

    public boolean shouldProcess() {
        return context.getConfig().isContextSet();
    }
}
