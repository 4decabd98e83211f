/*
 * Deletes a profile on the server. requestDelete ignores ids that are already in flight.
 * deleteProfile then attaches a fresh DeleteHandler to the shared request, writes the id into the
 * shared params and submits both to the task runner. The handler frees the id on either outcome.
 * On success it also removes the profile's notification channel on API 26+ and calls back.
 * DeleteInteractorInjected fills the package-private fields.
 */
package com.seldenor.company.ui.profilelist.list.interactor.delete;

import android.content.Context;
import android.os.Build;

import com.seldenor.company.async.TaskRunner;
import com.seldenor.company.async.task.RequestTask;
import com.seldenor.company.network.callback.CallbackResult;
import com.seldenor.company.network.callback.ResponseHandler;
import com.seldenor.company.b.device.RequestParams;
import com.seldenor.company.network.model.bare.BareResponse;
import com.seldenor.company.network.request.DeleteProfileRequest;
import com.seldenor.company.ui.common.callback.BaseActionListener;
import com.seldenor.company.ui.profilelist.ProfileListActivity;
import com.seldenor.company.ui.profilelist.subscreens.notificationsound.SoundChannelStore;

import java.util.HashSet;
import java.util.Set;

/**
 * A class responsible for Profile deletion
 */
public class DeleteInteractor implements DeleteContract.DeleteRequester {

    ProfileListActivity activity;

    DeleteProfileRequest deleteRequest;

    RequestParams params;

    TaskRunner taskRunner;

    SoundChannelStore soundChannelStore;

    private BaseActionListener actionListener;

    /**
     * Ids are removed only in DeleteHandler, so a repeat request for the same id is ignored until
     * the server answers.
     */
    private final Set<Integer> pendingPids = new HashSet<>();

    private void deleteProfile(final int pid, final DeleteContract.DeleteCallback deleteCallback) {
        // The request and params are shared, so each call replaces the previous handler and pid
        // entry before submitting.
        deleteRequest.setHandler(new DeleteHandler(activity, pid, deleteCallback));

        params.put("pid", String.valueOf(pid));
        taskRunner.submit(new RequestTask(deleteRequest, params));
    }

    @Override
    public void requestDelete(final int pid, final DeleteContract.DeleteCallback deleteCallback) {
        if (pendingPids.contains(pid)) {
            return;
        }
        pendingPids.add(pid);

        // The listener is confirmed at once, so deletion starts without any prompt; the handlers
        // call its onCancel, which does nothing.
        actionListener = new BaseActionListener() {
            @Override
            public void onConfirm() {
                deleteProfile(pid, deleteCallback);
            }

            @Override
            public void onCancel() {
                // No actions
            }
        };

        actionListener.onConfirm();
    }

    /**
     * Handles the result of the profile deletion request
     */
    private class DeleteHandler extends ResponseHandler<BareResponse> {
        private int pid;
        private DeleteContract.DeleteCallback deleteCallback;

        DeleteHandler(Context context, int pid, DeleteContract.DeleteCallback deleteCallback) {
            super(context);
            this.pid = pid;
            this.deleteCallback = deleteCallback;
        }

        @Override
        protected void onError(CallbackResult result) {
            actionListener.onCancel();
            pendingPids.remove(pid);

        }

        @Override
        public void onSuccess(BareResponse response) {
            actionListener.onCancel();
            pendingPids.remove(pid);
            // For API >= 26 delete the notification channel for this profile
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                soundChannelStore.deleteChannel(Integer.toString(pid));
            }
            // The callback runs only on success; an error just frees the id for another attempt.
            deleteCallback.onDeleted(pid);
        }
    }
}
