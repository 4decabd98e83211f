package com.seldenor.company.util.init.userid;

import io.reactivex.functions.Consumer;

import com.seldenor.company.util.DeviceInfo;

/**
 * Stores the user's ID in a static field of DeviceInfo so it can be used throughout the app's runtime.
 */
final class UserIdSaver<T>
	implements Consumer{

	public static final UserIdSaver instance;

	public final void saveUserId(UserId userID) {
		// Overwrites the static device name with the user ID, so later readers see this value.
		DeviceInfo.deviceName = userID.getUserId();
	}


	@Override
	public void accept(Object o) {
		saveUserId((UserId)o);
	}
	static {
		// A single shared instance; it keeps no state.
		instance = new UserIdSaver();
	}
}
