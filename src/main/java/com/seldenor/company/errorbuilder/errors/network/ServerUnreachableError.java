/*
 * Network error with fixed resource text, read through App's instance on each call. The message
 * uses the getString shortcut, and the title goes through getResources.
 */
package com.seldenor.company.errorbuilder.errors.network;

import com.seldenor.company.R;
import com.seldenor.company.app.App;
import com.seldenor.company.errorbuilder.errors.network.base.NetworkErrorBase;

public class ServerUnreachableError extends NetworkErrorBase {
    @Override
    public String getMessage() {
        return App.getInstance().getString(R.string.serverUnreachableErrorMessage);
    }

    @Override
    public String getTitle() {
        return App.getInstance().getResources().getString(R.string.serverUnreachableErrorHeader);
    }
}
