/*
 * Shows the alert as an Android AlertDialog on the Activity carried by the config. display()
 * returns quietly without an App instance or with a null or finishing Activity. It reports a fatal
 * error if the context is not an Activity. showDialog() takes title and message from the error and
 * adds buttons according to the config flags.
 */
package com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.alert.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.seldenor.company.R;
import com.seldenor.company.app.App;
import com.seldenor.company.errorbuilder.ErrorDispatcher;
import com.seldenor.company.errorbuilder.errors.FatalError;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.alert.AlertConfig;
import com.seldenor.company.ui.common.callback.ActionListener;
import com.seldenor.company.ui.options.SubscriptionActivity;

public class AlertDisplayer implements AlertDisplay {

    /**
     * The dialog and which parameters are unused; they only match the click listener shape.
     */
    private static void openSubscription(Activity activity, DialogInterface dialog, int which) {
        activity.startActivity(SubscriptionActivity.createIntent(activity));
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void showDialog(AlertConfig config, Activity activity) {
        String title = config.getError().getTitle();
        String message = config.getError().getMessage();

        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        // A cancellable dialog gets an OK button that dismisses it. Otherwise back-press
        // cancellation is turned off, so only the other buttons can close it.
        if (config.isCancellable()) {
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                    App.getInstance().getResources().getString(R.string.okWithCapital),
                    (dialog, id) -> dismissDialog(dialog, id));
        } else {
            alertDialog.setCancelable(false);
        }

        if (config.hasRetry()) {
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                    App.getInstance().getResources().getString(R.string.retryButton),
                    (dialog, id) -> retry(config, dialog, id));
        }

        // Retry and subscription both use BUTTON_POSITIVE, and the later setButton replaces the
        // earlier one. When both flags are set, only the subscription button shows.
        if (config.isSubscriptionRequired()) {
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                    App.getInstance().getResources().getString(R.string.alert_subscription_button),
                    (dialog, id) -> openSubscription(activity, dialog, id));
        }

        // Touching outside never closes the dialog, even a cancellable one.
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.show();
    }

    private static void retry(AlertConfig config, DialogInterface dialog, int id) {
        ActionListener callback = config.getRetryCallback();

        if (callback != null) {
            callback.onConfirm();
        } else {
            dialog.dismiss();
        }
    }

    @Override
    public void display(AlertConfig config) {
        if (App.getInstance() == null) {
            return;
        }

        Activity activity;

        // A context that is not an Activity throws ClassCastException here and is reported as a
        // fatal error instead of showing the dialog.
        try {
            activity = (Activity) config.getContext();
            if (activity == null || activity.isFinishing()) {
                return;
            }
        } catch (ClassCastException | NullPointerException ex) {
            new ErrorDispatcher().reportFatal(new FatalError(ex));
            return;
        }

        showDialog(config, activity);
    }
}
