/*
 * Single shared Firebase task-failure listener that logs the exception through Timber under the
 * PushToken tag and does nothing else.
 */
package com.seldenor.company.authscreen;

import com.google.android.gms.tasks.OnFailureListener;

import timber.log.Timber;

final class ErrorLogger implements OnFailureListener {
    public static final ErrorLogger INSTANCE;

    @Override
    public final void onFailure(Exception e) {
        Timber.tag("PushToken").e(e);
    }

    ErrorLogger() {
    }

    static {
        INSTANCE = new ErrorLogger();
    }
}
