/*
 * Sends a push on/off change for one profile and reports the resulting switch state to the list
 * item. setPushEnabled immediately confirms a listener, which makes updatePush attach a new
 * PushHandler to the shared request, write pid and needPush into the shared params and submit
 * them. The handler then sets the item's checked state from the outcome.
 * PushSwitchInteractorInjected fills the package-private fields.
 */
package com.seldenor.company.ui.profilelist.list.interactor.push;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.seldenor.company.async.TaskRunner;
import com.seldenor.company.async.task.RequestTask;
import com.seldenor.company.network.callback.CallbackResult;
import com.seldenor.company.network.callback.ResponseHandler;
import com.seldenor.company.b.device.RequestParams;
import com.seldenor.company.model.promo.SimpleResponse;
import com.seldenor.company.network.request.PushSwitchRequest;
import com.seldenor.company.ui.common.callback.BaseActionListener;
import com.seldenor.company.ui.profilelist.list.adapter.ProfileItemEvents;

/**
 * A class responsible for the on/off state of push for a particular profile
 */
@SuppressWarnings("WeakerAccess")
public class PushSwitchInteractorImpl implements PushSwitchInteractor {

    FragmentActivity activity;

    PushSwitchRequest pushRequest;

    RequestParams params;

    TaskRunner taskRunner;

    private BaseActionListener actionListener;


    private void updatePush(final ProfileItemEvents.ItemResultCallback callback, final boolean enabled, final int pid) {
        pushRequest.setHandler(new PushHandler(activity, callback, enabled));

        params.put("pid", String.valueOf(pid));
        // needPush is sent as 1 when enabled and 0 when disabled, e.g. turning push on sends
        // needPush 1.
        params.put("needPush", String.valueOf(enabled ? 1 : 0));
        taskRunner.submit(new RequestTask(pushRequest, params));
    }

    @Override
    public void setPushEnabled(final ProfileItemEvents.ItemResultCallback callback, final boolean enabled, int pid) {

        actionListener = new BaseActionListener() {
            @Override
            public void onConfirm() {
                updatePush(callback, enabled, pid);
            }

            @Override
            public void onCancel() {
                // No actions
            }
        };

        actionListener.onConfirm();
    }


    private class PushHandler extends ResponseHandler<SimpleResponse> {
        private boolean enabled;
        private ProfileItemEvents.ItemResultCallback callback;

        PushHandler(Context context, ProfileItemEvents.ItemResultCallback callback, boolean enabled) {
            super(context);
            this.enabled = enabled;
            this.callback = callback;
        }

        @Override
        protected void onError(CallbackResult result) {
            actionListener.onCancel();
            // On error the item is set to the opposite of the requested value, e.g. a failed
            // request to enable leaves it unchecked.
            callback.setChecked(!enabled);
        }

        @Override
        public void onSuccess(SimpleResponse response) {
            actionListener.onCancel();
            // On success the item is set to the requested value.
            callback.setChecked(enabled);
        }
    }
}
