/*
 * Builds a DeleteInteractor from a Context. create calls the private constructor, which stores the
 * context and runs init to fill the inherited request, params, task runner and channel store.
 * activity is set only when the context is a ProfileListActivity; otherwise init logs a warning.
 */
package com.seldenor.company.ui.profilelist.list.interactor.delete;

import android.content.Context;
import android.util.Log;

import com.seldenor.company.async.ContextTaskRunner;
import com.seldenor.company.b.device.RequestParamsFactory;
import com.seldenor.company.network.request.DeleteProfileRequestLoader;
import com.seldenor.company.ui.profilelist.ProfileListActivity;
import com.seldenor.company.ui.profilelist.subscreens.notificationsound.SingletonNotificationChannelStore;

/**
 * A class responsible for Profile deletion
 */
@SuppressWarnings({"unused","WeakerAccess"})
public final class DeleteInteractorInjected extends DeleteInteractor {
    private Context context;

    private DeleteInteractorInjected(Context context) {
        this.context = context;
        init();
    }

    public static DeleteInteractorInjected create(Context context) {
        return new DeleteInteractorInjected(context);
    }

    private void init() {
        // Each dependency comes from its own factory using the same context, so one instance uses
        // one request object and one params object for all its deletions.
        deleteRequest = DeleteProfileRequestLoader.newInstance(context);
        params = RequestParamsFactory.create(context);
        taskRunner = ContextTaskRunner.create(context);
        soundChannelStore = SingletonNotificationChannelStore.getInstance(context);
        // activity stays null for any other context type and is still passed to DeleteHandler as
        // its context.
        if (context instanceof ProfileListActivity) {
            activity = (ProfileListActivity) context;
        } else {
            Log.w("DeleteInteractorImpl_", "Due to Context class " + context.getClass().getSimpleName() + ", the @RootContext ProfileListActivity won't be populated");
        }
    }
}
