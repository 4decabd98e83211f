/*
 * Drives the non-cancellable alert dialog that ErrorActivity shows for a fatal error. show() must
 * run first: it builds and displays the dialog from the error_dialog layout and fills in the
 * message, the report's cause hash and the support hint. Only after that can showProgress,
 * showErrorId and showUnknownId find the progress bar and the id text. If OK is pressed before
 * markDone, the report is saved through App's reporter. OK always finishes App's current activity.
 */
package com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.gui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldenor.company.R;
import com.seldenor.company.app.App;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.model.Report;

public class ErrorDialogController {
    private Report report;
    private Context context;
    private AlertDialog dialog;
    private boolean done = false;

    public ErrorDialogController (Context context, Report report) {
        this.context = context;
        this.report = report;
    }

    private void onOkClicked(DialogInterface dialogInterface, int i) {
        if (!done) App.getInstance().createReporter().save(report);
        App.getInstance().getCurrentActivity().finish();
    }

    private AlertDialog.Builder createDialogBuilder() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // Together with setCanceledOnTouchOutside(false) in show(), this leaves the OK button as
        // the only way to close the dialog.
        dialog.setCancelable(false);
        dialog.create();
        dialog.setView(R.layout.error_dialog);
        return dialog;
    }

    private void fillTexts() {
        TextView helperView = dialog.findViewById(R.id.errorIdHelper);
        TextView hashInfo = dialog.findViewById(R.id.hashInfo);
        TextView messageInfo = dialog.findViewById(R.id.messageInfo);

        String resultMessage = App.getInstance().getResources().getString(R.string.fatalErrorMessage);
        resultMessage += ": ";
        if (helperView != null) helperView.setText(resultMessage);

        String hashMessage = App.getInstance().getResources().getString(R.string.hash);
        hashMessage += ": ";
        // For a cause hash "abc", the line reads the hash label followed by ": abc".
        hashMessage += report.getCauseHash();
        if (hashInfo != null) hashInfo.setText(hashMessage);
        String messageInfString;
        messageInfString = App.getInstance().getResources().getString(R.string.write_to_support);
        if (messageInfo != null) messageInfo.setText(messageInfString);
    }

    public void show() {
        AlertDialog.Builder builder = createDialogBuilder();
        builder.setPositiveButton(App.getInstance().getResources().getString(R.string.okWithCapital),
                (dialogInterface, i) -> onOkClicked(dialogInterface, i));
        // The layout's views exist only once the dialog is shown, so fillTexts runs after this.
        dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);

        fillTexts();
    }

    public void showErrorId(String id) {
        ProgressBar bar = dialog.findViewById(R.id.progressBar);

        TextView code = dialog.findViewById(R.id.errorIdTextview);
        if (code != null) {
            code.setVisibility(View.VISIBLE);
            code.setText(id);
        }
        if (bar != null) {
            // INVISIBLE hides the bar but keeps its space in the layout.
            bar.setVisibility(View.INVISIBLE);
        }
    }

    public void showProgress() {
        ProgressBar bar = dialog.findViewById(R.id.progressBar);
        if (bar != null) {
            bar.setVisibility(View.VISIBLE);
        }
    }

    public void showUnknownId() {
        showErrorId("-1");
    }

    public void markDone() {
        done = true;
    }
}
