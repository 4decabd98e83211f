/*
 * Concrete PushTokenSender for a given Context. The private constructor, reached through create(),
 * fills the protected fields the base class uses (params, both token requests, device info and
 * context) before onNewToken can be called.
 */
package com.seldenor.company.push;

import android.content.Context;

import com.seldenor.company.b.device.RequestParamsFactory;
import com.seldenor.company.network.request.PushTokenWithPackageRequestLoader;
import com.seldenor.company.network.request.PushTokenRequestLoader;
import com.seldenor.company.util.ExtendedDeviceInfo;

public final class DefaultPushTokenSender extends PushTokenSender {

    private Context localContext;

    public static DefaultPushTokenSender create(Context context) {
        return new DefaultPushTokenSender(context);
    }

    private DefaultPushTokenSender(Context context) {
        localContext = context;
        init();
    }

    private void init() {
        params = RequestParamsFactory.create(localContext);
        pushTokenRequest = PushTokenRequestLoader.newInstance(localContext);
        pushTokenWithPackageRequest = PushTokenWithPackageRequestLoader.newInstance(localContext);
        deviceInfo = ExtendedDeviceInfo.getInstance(localContext);
        // The base context field is set from the same context that built the requests.
        context = localContext;
    }
}
