package com.seldenor.company.util;

import android.content.Context;

public final class ExtendedDeviceInfo extends DeviceInfo {

    private Context context;

    private ExtendedDeviceInfo(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public static ExtendedDeviceInfo create(Context context) {
        return new ExtendedDeviceInfo(context);
    }

    public static ExtendedDeviceInfo getInstance(Context context) {
        return create(context);
    }

    private void init() {
        // Links to the AppInfoProvider singleton. During that singleton's own construction this
        // returns the instance already assigned.
        appInfo = AppInfoProvider.getInstance(context);
        super.context = context;
    }
}
