package com.seldenor.company.util;

import kotlin.jvm.functions.Function0;

/**
 * Adapts a Function0 to Runnable for Handler.postDelayed. The returned value is discarded.
 */
final class StopRunnable
  implements Runnable {
  private final Function0 action;

  StopRunnable(Function0 action) {
    this.action = action;
  }

  @Override
  public final void run() {
    this.action.invoke();
  }
}
