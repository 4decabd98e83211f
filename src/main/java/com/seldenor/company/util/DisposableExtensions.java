package com.seldenor.company.util;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public final class DisposableExtensions {

    /**
     * If the composite is already disposed, RxJava disposes the receiver at once.
     */
    public static final void addTo(Disposable receiver, CompositeDisposable compositeDisposable) {
        compositeDisposable.add(receiver);
    }
}
