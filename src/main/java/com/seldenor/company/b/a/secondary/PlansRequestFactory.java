/*
 * A final subclass that can only be created through the static create method, because its
 * constructor is private.
 */
package com.seldenor.company.b.a.secondary;

import android.content.Context;

public final class PlansRequestFactory extends PlansRequest {

    private PlansRequestFactory(Context context) {
        super(context);
    }

    public static PlansRequestFactory create(Context context) {
        return new PlansRequestFactory(context);
    }
}
