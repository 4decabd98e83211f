/*
 * Final subclass that only adds a static factory around the protected constructor.
 */
package com.seldenor.company.network.request;

import android.content.Context;

public final class DeleteProfileRequestLoader extends DeleteProfileRequest {

    private DeleteProfileRequestLoader(Context context) {
        super(context);
    }

    public static DeleteProfileRequestLoader newInstance(Context context) {
        return new DeleteProfileRequestLoader(context);
    }
}
