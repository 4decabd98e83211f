package com.seldenor.company.network.request;

import android.content.Context;

public final class ShareRequestLoader extends ShareRequest {

    private ShareRequestLoader(Context context) {
        super(context);
    }

    public static ShareRequestLoader newInstance(Context context) {
        return new ShareRequestLoader(context);
    }
}
