package com.seldenor.company.network.request;

import android.content.Context;

public final class SaveProfileRequestLoader extends SaveProfileRequest {

    private SaveProfileRequestLoader(Context context) {
        super(context);
    }

    public static SaveProfileRequestLoader newInstance(Context context) {
        return new SaveProfileRequestLoader(context);
    }
}
