/*
 * Asks the user to confirm acting on a PackagesReport and passes the answer to the hosting
 * activity. newInstance stores the report in the fragment arguments, and onCreateDialog reads it
 * back, so a dialog rebuilt after recreation shows the same report. The positive button calls
 * onConfirm, while the negative button and cancelling both call onDismiss.
 */
package com.seldenor.company.ui.common.packagemanager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.seldenor.company.R;

public class PackagesReportDialog extends DialogFragment {

    private PackagesReport report;

    private ReportDialogListener listener;

    public interface ReportDialogListener {
        void onConfirm();
        void onDismiss();
    }

    public static PackagesReportDialog newInstance(PackagesReport report) {
        PackagesReportDialog packagesReportDialog = new PackagesReportDialog();
        Bundle arguments = new Bundle();

        arguments.putParcelable(Extras.REPORT_ARG, report);
        packagesReportDialog.setArguments(arguments);

        return packagesReportDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement ReportDialogListener; attaching to any other context throws at
        // once, so the button handlers can use listener without a null check.
        if (context instanceof ReportDialogListener) {
            listener = (ReportDialogListener) context;
        } else {
            throw new IllegalArgumentException("Parent context must implement OnPackageReportDialogListener!");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Covers closing by back press or outside touch, where neither button is clicked.
        super.onCancel(dialog);

        listener.onDismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog must be created through newInstance; without arguments, report stays null and
        // buildMessage cannot run.
        if (getArguments() != null) {
            report = getArguments().getParcelable(Extras.REPORT_ARG);
        }

        String message = buildMessage(report);

        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.packages_report_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, this::onPositiveClicked)
                .setNegativeButton(android.R.string.no, this::onNegativeClicked)
                .create();
    }

    private String buildMessage(PackagesReport report) {
        boolean hasDeprecated = !report.getDeprecatedPackages().isEmpty();
        boolean hasMalware = !report.getMalwarePackages().isEmpty();
        int deprecatedCount = report.getDeprecatedPackages().size();
        int malwareCount = report.getMalwarePackages().size();

        String message;
        // Picks one of three strings by which lists are non-empty: with 2 deprecated packages and
        // 1 malware package, the combined string gets 2 and 1. When both lists are empty, the
        // message is empty.
        if (hasDeprecated && hasMalware) {
            message = getString(R.string.packages_report_deprecated_and_malware_message, deprecatedCount, malwareCount);
        } else if (hasDeprecated) {
            message = getString(R.string.packages_report_deprecated_message, deprecatedCount);
        } else if (hasMalware) {
            message = getString(R.string.packages_report_malware_message, malwareCount);
        } else {
            message = "";
        }

        return message;
    }

    private void onPositiveClicked(DialogInterface dialog, int which) {
        listener.onConfirm();
    }

    private void onNegativeClicked(DialogInterface dialog, int which) {
        listener.onDismiss();
    }

    private static class Extras {

        private static final String REPORT_ARG = "report_arg";
    }
}
