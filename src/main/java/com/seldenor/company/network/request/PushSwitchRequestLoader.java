/*
 * Final subclass that only adds a static factory around the protected constructor.
 */
package com.seldenor.company.network.request;

import android.content.Context;

public final class PushSwitchRequestLoader extends PushSwitchRequest {

    private PushSwitchRequestLoader(Context context) {
        super(context);
    }

    public static PushSwitchRequestLoader newInstance(Context context) {
        return new PushSwitchRequestLoader(context);
    }
}
