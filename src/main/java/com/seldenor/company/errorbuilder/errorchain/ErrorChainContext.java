/*
 * Holds the state that every chain link reads: the builder configuration plus the alert display
 * and report handler. The no-argument constructor installs FatalReporter and leaves the config
 * null until setConfig is called. The config constructor installs PendingReportHandler instead.
 * Both create a fresh AlertDisplayer and DefaultReportSink.
 */
package com.seldenor.company.errorbuilder.errorchain;

import com.seldenor.company.errorbuilder.state.BuilderConfig;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.alert.dialog.AlertDisplay;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.alert.dialog.AlertDisplayer;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.handler.FatalReporter;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.handler.PendingReportHandler;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.handler.ReportHandler;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.report.sink.DefaultReportSink;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.report.sink.ReportSink;

public class ErrorChainContext {

    private BuilderConfig config;
    private AlertDisplay alertDisplay;
    private ReportHandler reporter;
    private ReportSink reportSink;

    public ErrorChainContext() {
        alertDisplay = new AlertDisplayer();
        reporter = new FatalReporter();
        reportSink = new DefaultReportSink();
    }

    public ErrorChainContext(BuilderConfig config) {
        this.config = config;
        alertDisplay = new AlertDisplayer();
        reporter = new PendingReportHandler();
        reportSink = new DefaultReportSink();
    }

    public AlertDisplay getAlertDisplay() {
        return this.alertDisplay;
    }

    /**
     * Links read the context through its getters at process time, so a replacement set here is
     * seen on their next handle() call.
     */
    public void setConfig(BuilderConfig config) {
        this.config = config;
    }

    public void setAlertDisplay(AlertDisplay alertDisplay) {
        this.alertDisplay = alertDisplay;
    }

    public void setReporter(ReportHandler reporter) {
        this.reporter = reporter;
    }

    public ReportHandler getReporter() {
        return this.reporter;
    }

    public BuilderConfig getConfig() { return this.config; }

}
