/*
 * Extends RequestParams so that the device and user defaults are merged in each time toMap runs.
 * Every call rebuilds them from AppInfoProvider, ExtendedDeviceInfo and the stored user id, then
 * lays the caller's own fields over them. The result is a fresh map on every call.
 */
package com.seldenor.company.b.device;

import android.content.Context;
import android.os.Build;

import com.seldenor.company.auth.checksum.ParamsChecksumProvider;
import com.seldenor.company.storage.prefs.PrefsUserIdRepository;
import com.seldenor.company.util.AppInfo;
import com.seldenor.company.util.AppInfoProvider;
import com.seldenor.company.util.DeviceInfo;
import com.seldenor.company.util.ExtendedDeviceInfo;
import com.seldenor.company.util.init.userid.UserId;

import java.util.Map;

/**
 * Request fields with the defaults every call carries: deviceId, userId, uhash, lang, version, os,
 * device. The defaults are read when the fields are sent, so a store made before the login sends
 * the logged-in user; fields put or added by the caller win.
 */
public final class RequestParamsFactory extends RequestParams {

    private final Context context;

    private RequestParamsFactory(Context context) {
        // Keeps the application context, so a store that lives longer than an Activity does not
        // keep that Activity alive.
        this.context = context.getApplicationContext();
    }

    public static RequestParamsFactory create(Context context) {
        return new RequestParamsFactory(context);
    }

    @Override
    public Map<String, String> toMap() {
        AppInfo appInfo = AppInfoProvider.getInstance(context);
        DeviceInfo deviceInfo = ExtendedDeviceInfo.create(context);
        // blockingGet waits on the calling thread for the stored id, so toMap blocks until the
        // repository answers.
        UserId userId = new PrefsUserIdRepository(context, new ParamsChecksumProvider()).load().blockingGet();

        RequestParams defaults = new RequestParams();
        // A stored user id takes priority over the Android id; with no stored id, the device is
        // identified by getAndroidId.
        defaults.put("deviceId", userId != null ? userId.getUserId() : deviceInfo.getAndroidId());
        defaults.addUser(appInfo.getUserId(), appInfo.getUserHash());
        defaults.put("lang", deviceInfo.getLocaleTag());
        defaults.put("version", deviceInfo.getAppVersion());
        defaults.put("os", "Android " + deviceInfo.getOsVersion());
        defaults.put("device", Build.MANUFACTURER + " " + Build.MODEL);

        // The defaults pass through RequestParams.toMap, which drops null defaults. putAll then
        // lets a caller's field with the same key, for example lang, replace the default.
        Map<String, String> map = defaults.toMap();
        map.putAll(super.toMap());
        return map;
    }
}
