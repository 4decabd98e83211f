/*
 * Extends the shared status response with one redirect URL string that Gson reads from
 * redirectUrl; it is null when the key is absent.
 */
package com.seldenor.company.model.redirect;

import com.google.gson.annotations.SerializedName;
import com.seldenor.company.network.model.common.StatusResponse;

public class RedirectResponse extends StatusResponse {

    @SerializedName("redirectUrl")
    private String redirectUrl;

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
