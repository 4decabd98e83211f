package com.seldenor.company.network.request;

import android.content.Context;

public final class ReportRequestLoader extends ReportRequest {

    private ReportRequestLoader(Context context) {
        super(context);
    }

    public static ReportRequestLoader newInstance(Context context) {
        return new ReportRequestLoader(context);
    }
}
