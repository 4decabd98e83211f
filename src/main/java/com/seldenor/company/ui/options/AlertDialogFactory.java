/*
 * Builds an alert dialog from a DialogConfig, shows it at once, and returns the dialog that is
 * already on screen. The theme, text and both buttons all come from the config, and only the
 * positive button gets a caller-supplied listener.
 */
package com.seldenor.company.ui.options;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.seldenor.company.R;
import com.seldenor.company.model.purchase.DialogConfig;

public class AlertDialogFactory {
    public static AlertDialog createAlertDialog(Context context, DialogConfig config,
                                                DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder;
        // The custom dialog theme is applied only when the config asks for it; otherwise the
        // builder takes the theme from the given context.
        if (config.useCustomStyle()) {
            builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        AlertDialog dialog = builder
                .create();

        dialog.setTitle(config.getTitle());
        dialog.setMessage(config.getMessage());
        // With a null listener the negative button is still shown, and tapping it only closes the
        // dialog.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, config.getNegativeButtonText(), (DialogInterface.OnClickListener) null);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, config.getPositiveButtonText(), positiveListener);
        dialog.show();
        return dialog;
    }

}
