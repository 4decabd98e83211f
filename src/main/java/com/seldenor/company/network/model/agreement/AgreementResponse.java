/*
 * Adds the agreement text and its version to the status envelope. Both are null when the answer
 * leaves them out.
 */
package com.seldenor.company.network.model.agreement;

import com.google.gson.annotations.SerializedName;
import com.seldenor.company.network.model.common.StatusResponse;

/**
 * The user agreement (markdown) and its version.
 */
public class AgreementResponse extends StatusResponse {

    @SerializedName("agreement")
    private String agreement;
    /**
     * Kept as text; nothing here parses it as a number.
     */
    @SerializedName("agreementVersion")
    private String agreementVersion;

    public String getAgreement() {
        return agreement;
    }

    public String getAgreementVersion() {
        return agreementVersion;
    }
}
