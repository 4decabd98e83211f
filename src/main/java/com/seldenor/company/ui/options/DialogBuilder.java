/*
 * Wraps an AlertDialog.Builder to assemble dialogs whose button set depends on two flags, retry
 * and next. The title and message setters write straight to the wrapped builder. The listeners and
 * flags are only stored and take effect in build(), so they may be set in any order before it.
 */
package com.seldenor.company.ui.options;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.seldenor.company.R;

public class DialogBuilder {
    private final AlertDialog.Builder builder;
    private Context context;
    private DialogInterface.OnClickListener retryListener;
    private DialogInterface.OnClickListener nextListener;
    private DialogInterface.OnCancelListener cancelListener;
    /**
     * Both flags start false, so with neither flag set the dialog has a single OK button that
     * cancels it.
     */
    private boolean retryEnabled = false;
    private boolean nextEnabled = false;

    public DialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public Dialog build() {

        // The four branches cover every flag combination. For example, retry on and next off gives
        // a retry positive button plus a neutral cancel button.
        if (!retryEnabled && !nextEnabled) {
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> cancelOnDefault(dialog, which));
        } else if (retryEnabled && !nextEnabled) {
            builder
                    .setPositiveButton(R.string.retryButton, retryListener)
                    .setNeutralButton(android.R.string.cancel, (dialog, which) -> cancelOnRetry(dialog, which));
        } else if (!retryEnabled && nextEnabled) {
            builder
                    .setPositiveButton(R.string.nextButton, nextListener)
                    .setNeutralButton(android.R.string.cancel, (dialog, which) -> cancelOnNext(dialog, which));
        } else if (retryEnabled && nextEnabled) {
            builder
                    .setNeutralButton(android.R.string.cancel, (dialog, which) -> cancelBoth(dialog, which))
                    .setNegativeButton(R.string.retryButton, retryListener)
                    .setPositiveButton(R.string.nextButton, nextListener);
        }

        // Each cancel button calls dialog.cancel() rather than dismiss(), so cancelListener fires
        // for these buttons as well as for the back key or an outside tap.
        builder
                .setOnCancelListener(cancelListener);

        return builder.create();
    }

    public DialogBuilder setTitle(int resId) {
        builder.setTitle(resId);
        return this;
    }

    public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public DialogBuilder setNextListener(DialogInterface.OnClickListener nextListener) {
        this.nextListener = nextListener;
        return this;
    }

    public DialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public DialogBuilder setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
        return this;
    }

    public DialogBuilder setMessage(int resId) {
        builder.setMessage(resId);
        return this;
    }

    public DialogBuilder setRetryListener(DialogInterface.OnClickListener listener) {
        this.retryListener = listener;
        return this;
    }

    public DialogBuilder setBody(String message) {
        builder.setMessage(message);
        return this;
    }

    public DialogBuilder setNextEnabled(boolean nextEnabled) {
        this.nextEnabled = nextEnabled;
        return this;
    }

    /**
     * All four cancel helpers ignore which and only cancel; they differ only in which branch of
     * build uses them.
     */
    private static void cancelBoth(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private static void cancelOnNext(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private static void cancelOnRetry(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private static void cancelOnDefault(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
