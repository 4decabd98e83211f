package com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal;

import com.seldenor.company.errorbuilder.errorchain.ErrorChainContext;
import com.seldenor.company.errorbuilder.errorchain.chainlink.base.TerminalChainLink;

public class FatalErrorLink extends TerminalChainLink {
  public FatalErrorLink(ErrorChainContext context) {
    super(context);
  }

  @Override
  public void process() {
    context.getReporter().handle(context.getConfig().getError());
  }

  @Override
  public boolean shouldProcess() {
    return context.getConfig().isFatal();
  }
}
