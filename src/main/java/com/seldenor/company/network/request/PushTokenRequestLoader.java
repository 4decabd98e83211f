/*
 * Final subclass that only adds a static factory around the protected constructor.
 */
package com.seldenor.company.network.request;

import android.content.Context;

public final class PushTokenRequestLoader extends PushTokenRequest {

    private PushTokenRequestLoader(Context context) {
        super(context);
    }

    public static PushTokenRequestLoader newInstance(Context context) {
        return new PushTokenRequestLoader(context);
    }
}
