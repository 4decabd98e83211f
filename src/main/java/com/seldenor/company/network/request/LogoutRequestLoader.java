package com.seldenor.company.network.request;

import android.content.Context;

public final class LogoutRequestLoader extends LogoutRequest {

    private LogoutRequestLoader(Context context) {
        super(context);
    }

    public static LogoutRequestLoader newInstance(Context context) {
        return new LogoutRequestLoader(context);
    }
}
