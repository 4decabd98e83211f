/*
 * Uploads a fatal-error Report as one crash-report request, built with the application context
 * taken from App rather than a caller's context. send() fills the request params with the report's
 * fatal flag, cause hash, time, memory info and cause details, plus the app's version code and
 * store name, then starts the request. Subclasses supply onSent and onSendFailed, which
 * ReportCallback calls with the outcome.
 */
package com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.dispatch;

import com.seldenor.company.app.App;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.model.Report;
import com.seldenor.company.b.device.RequestParamsFactory;
import com.seldenor.company.network.request.CrashReportRequestLoader;
import com.seldenor.company.util.ExtendedDeviceInfo;

public abstract class AppFatalReporter extends ReporterBase {
    protected AppFatalReporter(Report report) {
        super(report);
    }

    @Override
    public void send() {
        CrashReportRequestLoader client =
                CrashReportRequestLoader.newInstance(App.getInstance().getApplicationContext());
        client.setHandler(new ReportCallback(null));

        ExtendedDeviceInfo info = ExtendedDeviceInfo.getInstance(App.getInstance().getApplicationContext());
        String buildName = info.getVersionCode();
        String storeName = info.getStoreName();
        RequestParamsFactory params = RequestParamsFactory.create(App.getInstance().getApplicationContext());

        // The fatal flag is sent as the text "true" or "false".
        params.put("fatal", Boolean.toString(report.isFatal()));
        params.put("errorHash", report.getCauseHash());
        params.put("reportTime", report.getTime());
        params.put("info", report.getMemoryInfo());
        params.put("stacktrace",report.getCauseDetails());
        params.put("build", buildName);
        params.put("buildType", storeName);
        client.executeWith(params);
    }
}
