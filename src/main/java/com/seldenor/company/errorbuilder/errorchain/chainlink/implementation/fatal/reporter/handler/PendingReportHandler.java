package com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.handler;

import com.seldenor.company.errorbuilder.errors.BaseError;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.storage.ReportDirectory;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.storage.ReportFiles;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.storage.ReportStorage;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.model.Report;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.model.ReportBuilder;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.dispatch.AppFatalReporter;
import com.seldenor.company.util.SessionMonitor;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class PendingReportHandler extends ReportHandler {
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
    // ReporterBase calls onSendFailed when no id came back: the report is written to disk only when
    // the send failed; a report the server took leaves no file.
    new AppFatalReporter(report) {
      @Override
      public void onSendFailed() {
        PendingReportHandler.this.save(PendingReportHandler.this.report);
      }

      @Override
      public void onSent(String errorId) {
      }
    }.send();
  }

  /**
   * Reads a stored report and sends it again. The file is removed only in onSent, which gets the
   * server's id; onSendFailed (no id came back) leaves it in place for the next resendAll.
   */
  protected void resendFile(final File file) {
    Report report = new ReportStorage().readReport(file);

    new AppFatalReporter(report) {
      @Override
      public void onSendFailed() {
      }

      @Override
      public void onSent(String errorId) {
        new ReportFiles().delete(file);
      }
    }.send();
  }

  /**
   * Clears the previous session's reports: each one stored is sent again, and its file goes once
   * the server has it.
   */
  public final void clear() {
    resendAll();
  }

  public final void resendAll() {
    // Goes through the stored reports oldest first by modification time; each one finishes through
    // its own callbacks.
    for (File file : pendingFiles()) {
      resendFile(file);
    }
  }

  protected List<File> pendingFiles() {
    // A fixed-size list over the array, empty when the directory cannot be listed.
    return Arrays.asList(new ReportDirectory().listReports());
  }
}
