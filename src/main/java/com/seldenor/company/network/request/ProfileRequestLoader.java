package com.seldenor.company.network.request;

import android.content.Context;

public final class ProfileRequestLoader extends ProfileRequest {

    private ProfileRequestLoader(Context context) {
        super(context);
    }

    public static ProfileRequestLoader newInstance(Context context) {
        return new ProfileRequestLoader(context);
    }
}
