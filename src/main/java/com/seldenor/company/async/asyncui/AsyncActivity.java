package com.seldenor.company.async.asyncui;

import android.support.v7.app.AppCompatActivity;

import com.seldenor.company.async.TaskRunner;

import org.androidannotations.api.BackgroundExecutor;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base for activities that run background work; all pending and cancellable work is wound down in
 * onDestroy. A subclass must assign taskRunner before the activity is destroyed.
 */
public abstract class AsyncActivity extends AppCompatActivity {

    /**
     * Background tasks submitted with this id are the ones cancelled on destroy.
     */
    protected final String cancelKey = "cancelable";

    protected TaskRunner taskRunner;
    private CompositeDisposable disposables = new CompositeDisposable();

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so it relies on nothing the superclass has already torn
        // down.
        taskRunner.cancelAll();
        // The true flag lets tasks that are already running be interrupted, not only queued ones.
        BackgroundExecutor.cancelAll(cancelKey, true);
        disposables.dispose();
    }
}
