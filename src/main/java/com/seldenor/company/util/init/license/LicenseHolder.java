/*
 * Keeps one application-wide license agreement whose refresh replaces the inherited user ID and
 * version with values from a network loader. getInstance creates it on first use from the
 * application context, and the inherited getters and isAccepted read whatever refresh last stored.
 */
package com.seldenor.company.util.init.license;

import android.content.Context;

import com.seldenor.company.data.loader.AgreementLoader;
import com.seldenor.company.data.loader.AgreementLoader_;
import com.seldenor.company.network.callback.CallbackResult;
import com.seldenor.company.network.callback.ResponseHandler;
import com.seldenor.company.network.model.agreement.AgreementResponse;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Application-wide singleton instance of the license agreement.
 */


public final class LicenseHolder extends LicenseAgreement {

	private Context context;
	private static LicenseHolder instance;

	private LicenseHolder(Context context) {
		this.context = context;
	}

	public static LicenseHolder getInstance(Context context) {
		if (instance == null) {

			// The previous view-change notifier is cleared during construction and setup and put
			// back afterward.
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);

			instance = new LicenseHolder(context.getApplicationContext());

			instance.setup();
			
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance;
	}

	private void setup() {

	}

	/**
	 * The stored values stay until the answer arrives; a failed load keeps them.
	 */
	@Override
	public void refresh() {
		AgreementLoader loader = AgreementLoader_.newInstance(context);
		loader.setHandler(new ResponseHandler<AgreementResponse>(null) {
			@Override
			protected void onSuccess(AgreementResponse agreement) {
				// A new version makes isAccepted return false until acceptLicense stores it,
				// because isAccepted compares the saved version with this field.
				setUserId(agreement.getAgreement());
				setVersion(agreement.getAgreementVersion());
			}

			@Override
			protected void onError(CallbackResult result) {
			}
		});
		loader.execute();
	}
}
