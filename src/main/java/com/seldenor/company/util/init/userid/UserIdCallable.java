/*
 * Adapts a Kotlin no-argument function to a Callable that returns whatever the function returns.
 */
package com.seldenor.company.util.init.userid;

import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function0;

final class UserIdCallable implements Callable {
   	private final Function0 block;

	UserIdCallable(Function0 function) {
		block = function;
	}


	@Override
	public final Object call() {
		return block.invoke();
	}
}
