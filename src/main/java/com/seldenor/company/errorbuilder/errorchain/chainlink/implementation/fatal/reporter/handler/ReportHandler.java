package com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.handler;

import com.seldenor.company.errorbuilder.errors.BaseError;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.storage.ReportFiles;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.storage.ReportStorage;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.model.Report;

import java.io.File;

/**
 * handle stores the built report in the report field before finish runs, so finish can read it.
 */
public abstract class ReportHandler {
  protected Report report;

  protected abstract Report buildReport(BaseError cause);

  protected abstract void finish();

  /**
   * The file is named by the report hash, so saving a report with the same hash overwrites the
   * earlier file.
   */
  public final void save(Report report) {
    File reportFile = new ReportFiles().fileFor(report);

    new ReportStorage().writeReport(reportFile, report);
  }

  public void handle(BaseError cause) {
    report = buildReport(cause);

    finish();
  }
}
