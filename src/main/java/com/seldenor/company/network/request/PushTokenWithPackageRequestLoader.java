/*
 * Final subclass that only exposes a static factory, because the parent constructor is protected.
 */
package com.seldenor.company.network.request;

import android.content.Context;

public final class PushTokenWithPackageRequestLoader extends PushTokenWithPackageRequest {

    private PushTokenWithPackageRequestLoader(Context context) {
        super(context);
    }

    public static PushTokenWithPackageRequestLoader newInstance(Context context) {
        return new PushTokenWithPackageRequestLoader(context);
    }
}
