/*
 * Base for links that never stop the chain, so the next link still runs after this one processes.
 */
package com.seldenor.company.errorbuilder.errorchain.chainlink.base;

import com.seldenor.company.errorbuilder.errorchain.ErrorChainContext;

public abstract class ContinuableChainLink extends BaseChainLink {
    protected ContinuableChainLink(ErrorChainContext context) {
        super(context);
    }

    @Override
    public final boolean isTerminal() {
        return false;
    }
}
