/*
 * Network error that stores a status code. Its message is fixed resource text, and its title is a
 * resource string formatted with the code.
 */
package com.seldenor.company.errorbuilder.errors.network;

import com.seldenor.company.R;
import com.seldenor.company.app.App;
import com.seldenor.company.errorbuilder.errors.network.base.NetworkErrorBase;

public class ServerError extends NetworkErrorBase {
    private int code;

    public ServerError(int code) {

        this.code = code;
    }

    @Override
    public String getMessage() {
        return App.getInstance().getResources().getString(R.string.serverErrorMessage);
    }

    @Override
    public String getTitle() {
        // The code is the format argument. For example, a ServerError built with 503 formats
        // serverErrorHeader with 503.
        return App.getInstance().getResources().getString(R.string.serverErrorHeader, code);
    }
}
