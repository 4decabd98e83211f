/*
 * Contract for one link: run and forward, set its successor, and report whether it is terminal.
 */
package com.seldenor.company.errorbuilder.errorchain.chainlink.base;

public interface ChainLink {
    void handle();
    void setNext(ChainLink link);
    boolean isTerminal();
}
