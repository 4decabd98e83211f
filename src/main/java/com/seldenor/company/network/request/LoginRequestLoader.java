/*
 * Final subclass that only exposes a static factory for LoginRequest.
 */
package com.seldenor.company.network.request;

import android.content.Context;

public final class LoginRequestLoader extends LoginRequest {

    private LoginRequestLoader(Context context) {
        super(context);
    }

    public static LoginRequestLoader newInstance(Context context) {
        return new LoginRequestLoader(context);
    }
}
