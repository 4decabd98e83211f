package com.seldenor.company.network.request;

import android.content.Context;

public final class FollowRequestLoaderFactory extends FollowRequestLoader {

    private FollowRequestLoaderFactory(Context context) {
        super(context);
    }

    public static FollowRequestLoaderFactory newInstance(Context context) {
        return new FollowRequestLoaderFactory(context);
    }
}
