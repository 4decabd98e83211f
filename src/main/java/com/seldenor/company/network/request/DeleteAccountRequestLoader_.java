/*
 * Final subclass that adds only a static factory, since the parent constructor is protected.
 */
package com.seldenor.company.network.request;

import android.content.Context;

public final class DeleteAccountRequestLoader_ extends DeleteAccountRequest {

    private DeleteAccountRequestLoader_(Context context) {
        super(context);
    }

    public static DeleteAccountRequestLoader_ newInstance(Context context) {
        return new DeleteAccountRequestLoader_(context);
    }
}
