/*
 * Network error built with a response string that shows fixed text. Both getters read their
 * strings from resources through App's instance each time they are called, so the text follows the
 * current resource configuration.
 */
package com.seldenor.company.errorbuilder.errors.network;

import com.seldenor.company.R;
import com.seldenor.company.app.App;
import com.seldenor.company.errorbuilder.errors.network.base.NetworkErrorBase;

public class IncorrectResponseError extends NetworkErrorBase {
    private String response;

    public IncorrectResponseError(String response) {
        this.response = response;
    }

    @Override
    public String getMessage() {
        return App.getInstance().getResources().getString(R.string.incorrectResponseMessage);
    }

    @Override
    public String getTitle() {
        return App.getInstance().getResources().getString(R.string.incorrectResponseHeader);
    }
}
