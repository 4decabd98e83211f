/*
 * Network error with no state of its own. On every call, its title and message are looked up in
 * the application context's resources, reached through App's instance.
 */
package com.seldenor.company.errorbuilder.errors.network;

import com.seldenor.company.R;
import com.seldenor.company.app.App;
import com.seldenor.company.errorbuilder.errors.network.base.NetworkErrorBase;

public class ConnectionError extends NetworkErrorBase {
    @Override
    public String getMessage() {
        return App.getInstance().getApplicationContext().getResources().getString(R.string.checkYourConnection);
    }

    @Override
    public String getTitle() {
        return App.getInstance().getApplicationContext().getResources().getString(R.string.connectionError);
    }
}
