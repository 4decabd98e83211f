/*
 * Gives every link the same handle() walk. A link processes when shouldProcess() agrees, then
 * stops the chain if it is terminal and did process. Otherwise it forwards to its next link.
 */
package com.seldenor.company.errorbuilder.errorchain.chainlink.base;

import com.seldenor.company.errorbuilder.errorchain.ErrorChainContext;

public abstract class BaseChainLink implements  ChainLink {

    protected ChainLink next;
    protected ErrorChainContext context;

    protected BaseChainLink(ErrorChainContext context) {
        this.context = context;
    }

    @Override
    public void handle() {
        if (shouldProcess()) {
            process();

            // A terminal link stops the chain once it has processed
            if (isTerminal()) {
                return;
            }
        }

        // A null next marks the tail, where the walk ends.
        if (next != null) {
            next.handle();
        }
    }

    @Override
    public void setNext(ChainLink link) {
        this.next = link;
    }

    public abstract void process();
    public abstract boolean shouldProcess();
}
