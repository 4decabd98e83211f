/*
 * A final subclass that can only be created through newInstance, because its constructor is
 * private.
 */
package com.seldenor.company.data.loader;

import android.content.Context;

public final class ProfilesLoader_ extends ProfilesLoader {

    private ProfilesLoader_(Context context) {
        super(context);
    }

    public static ProfilesLoader_ newInstance(Context context) {
        return new ProfilesLoader_(context);
    }
}
