/*
 * Base for links that end the chain once they process. If one skips processing, control still
 * passes on.
 */
package com.seldenor.company.errorbuilder.errorchain.chainlink.base;

import com.seldenor.company.errorbuilder.errorchain.ErrorChainContext;

public abstract class TerminalChainLink extends BaseChainLink {
    protected TerminalChainLink(ErrorChainContext context) {
        super(context);
    }

    @Override
    public final boolean isTerminal() {
        return true;
    }
}
