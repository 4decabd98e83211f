/*
 * Adapts a Kotlin no-argument function to an RxJava Action, so run invokes the function and drops
 * whatever it returns.
 */
package com.seldenor.company.authscreen;

import io.reactivex.functions.Action;
import kotlin.jvm.functions.Function0;

final class ActionFunction implements Action {
    private final Function0 function;

    @Override
    public final void run() {
        this.function.invoke();
    }

    ActionFunction(Function0 function) {
        super();
        this.function = function;
    }
}
