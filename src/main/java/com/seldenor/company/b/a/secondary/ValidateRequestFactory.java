/*
 * A final subclass that can only be created through the static create method, because its
 * constructor is private.
 */
package com.seldenor.company.b.a.secondary;

import android.content.Context;

public final class ValidateRequestFactory extends ValidateRequest {

    private ValidateRequestFactory(Context context) {
        super(context);
    }

    public static ValidateRequestFactory create(Context context) {
        return new ValidateRequestFactory(context);
    }
}
