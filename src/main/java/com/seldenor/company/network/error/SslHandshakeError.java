/*
 * A network error whose title and message are string resources. They are looked up from the app
 * instance on each call and never cached.
 */
package com.seldenor.company.network.error;

import com.seldenor.company.R;
import com.seldenor.company.app.App;
import com.seldenor.company.errorbuilder.errors.network.base.NetworkErrorBase;

/**
 * The strings are looked up through App at call time, so App.getInstance() must already exist.
 */
public class SslHandshakeError extends NetworkErrorBase {

	@Override
	public String getMessage() {
		// Calling this before the App instance exists throws, because App.getInstance() is
		// dereferenced directly.
		return App.getInstance().getResources().getString(R.string.error_date);
	}

	@Override
	public String getTitle() {
		return App.getInstance().getResources().getString(R.string.error);
	}
}
