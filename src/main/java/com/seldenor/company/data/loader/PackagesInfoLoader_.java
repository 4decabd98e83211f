/*
 * A final subclass that can only be created through its static newInstance, because its
 * constructor is private.
 */
package com.seldenor.company.data.loader;

import android.content.Context;

public final class PackagesInfoLoader_ extends PackagesInfoLoader {

    private PackagesInfoLoader_(Context context) {
        super(context);
    }

    public static PackagesInfoLoader_ newInstance(Context context) {
        return new PackagesInfoLoader_(context);
    }
}
