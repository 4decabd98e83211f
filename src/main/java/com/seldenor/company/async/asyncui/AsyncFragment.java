/*
 * Cancels a subclass's background work when the fragment's view is destroyed: first its
 * TaskRunner, then all BackgroundExecutor tasks tagged cancelKey; taskRunner must be assigned
 * beforehand.
 */
package com.seldenor.company.async.asyncui;

import android.support.v4.app.Fragment;

import com.seldenor.company.async.TaskRunner;

import org.androidannotations.api.BackgroundExecutor;

public abstract class AsyncFragment extends Fragment {

    protected final String cancelKey = "cancelable";
    protected TaskRunner taskRunner;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        taskRunner.cancelAll();
        BackgroundExecutor.cancelAll(cancelKey, true);
    }
}
