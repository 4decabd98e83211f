/*
 * Error consumer that ignores every Throwable it receives; the one shared INSTANCE serves all
 * subscribers.
 */
package com.seldenor.company.authscreen;

import io.reactivex.functions.Consumer;

final class NoOpConsumer<T> implements Consumer<Throwable> {
    public static final NoOpConsumer INSTANCE;

    @Override
    public final void accept(Throwable it) {
    }

    NoOpConsumer() {
    }

    static {
        INSTANCE = new NoOpConsumer();
    }
}
