/*
 * A requester takes a profile id and reports completion through the callback.
 */
package com.seldenor.company.ui.profilelist.list.interactor.delete;

public interface DeleteContract {
    interface DeleteRequester {
        void requestDelete(int pid, DeleteCallback deleteCallback);
    }

    interface DeleteCallback {
        void onDeleted(int pid);
    }
}
