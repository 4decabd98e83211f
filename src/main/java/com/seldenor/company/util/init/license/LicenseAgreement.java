package com.seldenor.company.util.init.license;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds a user ID and a license version, and keeps track of whether
 * that version of the license was accepted.
 */
public class LicenseAgreement {

	/**
	 * Holds clearAll, which needs no instance.
	 */
	public static final LicenseCompanion companion = new LicenseCompanion(null);

	private String userId;
	private String version;

	public final String getUserId() {
		return userId;
	}

	public final void setUserId(String str) {
		userId = str;
	}

	/**
	 * True only if the flag is set and the stored version equals this version, so a new version
	 * requires accepting again. With no stored version, "" is compared.
	 */
	public final boolean isAccepted(Context ctx) {
		Intrinsics.checkParameterIsNotNull(ctx, "context");
		// Mode 0 is private to the app.
		SharedPreferences prefs = ctx.getSharedPreferences("license_agreement", 0);
		if (!prefs.getBoolean("license_accepted", false)) {
			return false;
		}
		return Intrinsics.areEqual((Object) prefs.getString("license_version", ""), (Object) this.version);
	}

	public final String getVersion() {
		return this.version;
	}

	public final void acceptLicense(Context ctx) {
		Intrinsics.checkParameterIsNotNull(ctx, "context");
		SharedPreferences prefs = ctx.getSharedPreferences("license_agreement", 0);


		SharedPreferences.Editor editor = prefs.edit();

		editor.putBoolean("license_accepted", true);
		editor.putString("license_version", version);
		// apply writes asynchronously, but later reads through these preferences already see the
		// new values.
		editor.apply();
	}

	public final void setVersion(String str) {
		version = str;
	}

	public final boolean hasUserId() {
		return userId != null;
	}

	/**
	 * Loads the current agreement and version into the store. Only the app-wide holder has the
	 * context to load with.
	 */
	public void refresh() {
	}

	public static final class LicenseCompanion {

		@SuppressLint("ApplySharedPref")
		public final void clearAll(Context ctx) {
			Intrinsics.checkParameterIsNotNull(ctx, "context");
			// commit is synchronous, so everything is cleared before this returns.
			ctx.getSharedPreferences("license_agreement", 0).edit().clear().commit();
		}

		private LicenseCompanion () {

		}

		public LicenseCompanion(DefaultConstructorMarker marker) {
			this();
		}
	}

	public LicenseAgreement() {}
}
