package com.seldenor.company.ui.profilelist.list.interactor.push;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.seldenor.company.async.ContextTaskRunner;
import com.seldenor.company.b.device.RequestParamsFactory;
import com.seldenor.company.network.request.PushSwitchRequestLoader;

/**
 * A class responsible for the on/off state of push for a particular profile
 */

@SuppressWarnings("WeakerAccess")
public final class PushSwitchInteractorInjected extends PushSwitchInteractorImpl {
    private Context context;

    /**
     * Private; obtain instances through create, which runs init.
     */
    private PushSwitchInteractorInjected(Context context) {
        this.context = context;
        init();
    }

    public static PushSwitchInteractorInjected create(Context context) {
        return new PushSwitchInteractorInjected(context);
    }

    private void init() {
        pushRequest = PushSwitchRequestLoader.newInstance(context);
        params = RequestParamsFactory.create(context);
        taskRunner = ContextTaskRunner.create(context);
        // For other context types activity stays null and is still passed to PushHandler as its
        // context.
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        } else {
            Log.w("PushSwitchInteractorImp", "Due to Context class " + context.getClass().getSimpleName() + ", the @RootContext FragmentActivity won't be populated");
        }
    }
}
