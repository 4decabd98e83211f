/*
 * Shows the fatal-error dialog for a Report passed in the starting Intent and uploads the report
 * at the same time. createIntent packs the report and user data under the keys that onCreate reads
 * back. onCreate shows the dialog, then sendReport puts it in progress state and sends through an
 * anonymous ContextFatalReporter. On success the server id is displayed; on failure "-1" is shown
 * and the report is saved locally. Either way the dialog is then marked done.
 */
package com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.gui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.seldenor.company.R;
import com.seldenor.company.app.App;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.dispatch.ContextFatalReporter;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.dispatch.ReporterBase;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.model.Report;

/**
 * Activity, показывающая пользователю сообщение о фатальной ошибке
 * и отправляющая отчёт о ней на сервер.
 * При закрытии диалога вывода ошибки вызывается finish() у текущей активности.
 */
public class ErrorActivity extends AppCompatActivity {
    private String userId = null;
    private String userHash = null;

    private ErrorDialogController dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

        // With no extras nothing is shown or sent, and the activity keeps only its layout.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Report report = (Report) extras.get("report");
            userId = (String) extras.get("userId");
            userHash = (String) extras.get("uhash");

            dialog = new ErrorDialogController(this, report);
            dialog.show();
            sendReport(report);
        }
    }

    void sendReport(Report report) {
        ReporterBase reporter = new ContextFatalReporter(this, report, userId, userHash) {
            @Override
            public void onSendFailed() {
                dialog.showUnknownId();
                // Saved here, before markDone, so the dialog's OK handler does not save the report
                // a second time.
                App.getInstance().createReporter().save(report);
                dialog.markDone();
            }

            @Override
            public void onSent(String errorId) {
                dialog.showErrorId(errorId);
                dialog.markDone();
            }
        };
        // The bar is made visible before the request starts, so it shows while the reply is
        // awaited.
        dialog.showProgress();
        reporter.send();
    }

    public static Intent createIntent(Context context, Report report, String userId, String userHash) {
        Intent intent = new Intent(context, ErrorActivity.class);
        // NEW_TASK lets a non-activity context start this, and CLEAR_TASK clears the task's
        // existing activities first.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("report", report);
        intent.putExtra("userId", userId);
        intent.putExtra("uhash", userHash);
        return intent;
    }
}
