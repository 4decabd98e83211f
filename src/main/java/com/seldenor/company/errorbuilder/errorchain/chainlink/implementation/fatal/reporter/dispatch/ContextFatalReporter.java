/*
 * Uploads a fatal-error Report through a crash-report request bound to a caller-supplied Context,
 * adding the user's id and hash to the fields AppFatalReporter sends. The constructor stores the
 * context and the user data. send() builds the params, attaches a ReportCallback that routes the
 * reply to the subclass's onSent or onSendFailed, and starts the request.
 */
package com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.dispatch;

import android.content.Context;

import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.model.Report;
import com.seldenor.company.b.device.RequestParamsFactory;
import com.seldenor.company.network.request.CrashReportRequestLoader;
import com.seldenor.company.util.ExtendedDeviceInfo;

public abstract class ContextFatalReporter extends ReporterBase {
    /**
     * Used for the request, the callback, device info and params alike, so all four share one
     * context.
     */
    private final Context context;
    private final String userId;
    private final String userHash;

    public ContextFatalReporter(Context context, Report report, String userId,
                         String userHash) {
        super(report);
        this.context = context;
        this.userId  = userId;
        this.userHash = userHash;
    }

    @Override
    public void send() {
        CrashReportRequestLoader client = CrashReportRequestLoader.newInstance(context);
        client.setHandler(new ReportCallback(context));

        ExtendedDeviceInfo info = ExtendedDeviceInfo.getInstance(context);
        String buildName = info.getVersionCode();
        String storeName = info.getStoreName();

        RequestParamsFactory params = RequestParamsFactory.create(context);
        params.put("fatal", Boolean.toString(report.isFatal()));
        params.put("errorHash", report.getCauseHash());
        params.put("reportTime", report.getTime());
        params.put("info", report.getMemoryInfo());
        params.put("stacktrace",report.getCauseDetails());
        params.put("build", buildName);
        params.put("buildType", storeName);
        // addUser receives userId and userHash as given, which is null when ErrorActivity found no
        // such extras.
        params.addUser(userId, userHash);
        client.executeWith(params);
    }
}
