package com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.handler;

import android.content.Context;
import android.content.Intent;

import com.seldenor.company.app.App;
import com.seldenor.company.errorbuilder.errors.BaseError;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.model.Report;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.model.ReportBuilder;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.gui.ErrorActivity;
import com.seldenor.company.util.AppInfo;
import com.seldenor.company.util.AppInfoProvider;
import com.seldenor.company.util.SessionMonitor;

import java.util.Calendar;

public class FatalReporter extends ReportHandler {
  private void startErrorActivity(Report report) {
    Context context = App.getInstance().getApplicationContext();
    AppInfo appInfo = AppInfoProvider.getInstance(context);
    Intent intent = ErrorActivity.createIntent(context, report, appInfo.getUserId(), appInfo.getUserHash());

    // The process exits right after this whatever happens, so a failure to start the activity is
    // dropped.
    try {
      context.startActivity(intent);
    } catch (Throwable e) {
      // Ignore. Cannot start error activity.
    }
  }

  @Override
  protected Report buildReport(BaseError cause) {
    return new ReportBuilder().setDate(Calendar.getInstance().getTime())
      .setError(cause)
      .setTotalRam(SessionMonitor.getInstance().getTotalMemory())
      .setFreeRam(SessionMonitor.getInstance().getAvailableMemory())
      .setUptime(SessionMonitor.getInstance().getElapsedTime())
      .setPid(SessionMonitor.getInstance().getSessionCount())
      .build();
  }

  @Override
  protected void finish() {
    // This handler never saves the report; it only hands it to the error activity.
    startErrorActivity(report);

    // Ends the process once the error activity has been requested.
    System.exit(0);
  }
}
