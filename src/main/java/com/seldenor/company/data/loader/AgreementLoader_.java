/*
 * A final subclass that can only be created through newInstance, because its constructor is
 * private.
 */
package com.seldenor.company.data.loader;

import android.content.Context;

public final class AgreementLoader_ extends AgreementLoader {

    private AgreementLoader_(Context context) {
        super(context);
    }

    public static AgreementLoader_ newInstance(Context context) {
        return new AgreementLoader_(context);
    }
}
