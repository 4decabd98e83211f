/*
 * Turns network failures into BaseError values. fromThrowable maps an exception from a call, and
 * fromResponse inspects a completed Retrofit response. The checks run in a fixed order and the
 * first match wins, so a response carrying a notification becomes a NotificationError even when
 * its body also marks failure.
 */
package com.seldenor.company.errorbuilder.mapper;

import com.seldenor.company.errorbuilder.errors.BaseError;
import com.seldenor.company.errorbuilder.errors.network.ConnectionError;
import com.seldenor.company.errorbuilder.errors.network.IncorrectResponseError;
import com.seldenor.company.errorbuilder.errors.network.ModelError;
import com.seldenor.company.errorbuilder.errors.network.ServerError;
import com.seldenor.company.errorbuilder.errors.network.ServerUnreachableError;
import com.seldenor.company.errorbuilder.errors.network.variant.ModelErrorCode1000;
import com.seldenor.company.errorbuilder.errors.network.variant.ModelErrorCode1001;
import com.seldenor.company.errorbuilder.errors.network.variant.ModelErrorCode1300;
import com.seldenor.company.errorbuilder.errors.network.variant.ModelErrorRange1002;
import com.seldenor.company.errorbuilder.errors.network.variant.ModelErrorRange1100;
import com.seldenor.company.errorbuilder.errors.notification.NotificationError;
import com.seldenor.company.network.model.BaseResponse;
import com.seldenor.company.network.model.common.ApiStatus;
import com.seldenor.company.network.error.SslHandshakeError;
import com.seldenor.company.network.error.NoConnectionException;
import com.seldenor.company.network.error.ResponseParseException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.Response;

public class ErrorMapper {

    /**
     * Any throwable not matched here, including null, becomes ServerUnreachableError, because
     * instanceof is false for null.
     */
    public BaseError fromThrowable(Throwable throwable) {
        if (throwable instanceof NoConnectionException) {
            return new ConnectionError();
        } else if (throwable instanceof ResponseParseException) {
            return new IncorrectResponseError(((ResponseParseException) throwable).getBody());
        } else if (throwable instanceof SSLHandshakeException) {
            // The platform SSLHandshakeException is mapped to the app's own SslHandshakeError.
            return  new SslHandshakeError();
        } else {
            return new ServerUnreachableError();
        }
    }

    /**
     * Returns null for a successful HTTP response whose body has no notification and reports
     * success, so callers must treat null as no error.
     */
    public BaseError fromResponse(Response<? extends BaseResponse> response) {
        // A status outside 200 to 299 becomes ServerError with that code before the body is read;
        // for example, 503 gives ServerError(503).
        if (!response.isSuccessful()) {
            return new ServerError(response.code());
        } else if (response.body().hasNotification()) {
            return new NotificationError(response.body().getNotification());
        } else if (!response.body().isSuccess()) {
            ApiStatus apiStatus = response.body().getErrorDetails();

            // Map the API status code to its specific error type
            switch (apiStatus.getCode()) {
                // Example: 1003 gives ModelErrorRange1002, 1101 gives ModelErrorRange1100, and an
                // unlisted 1200 falls through to ModelError.
                case 1000: return new ModelErrorCode1000(apiStatus);
                case 1001: return new ModelErrorCode1001(apiStatus);
                case 1002:
                case 1003:
                case 1004:
                case 1005: return new ModelErrorRange1002(apiStatus);
                case 1100:
                case 1101: return new ModelErrorRange1100(apiStatus);
                case 1300: return new ModelErrorCode1300(apiStatus);
                default: return new ModelError(apiStatus);
            }
        } else {
            return null;
        }
    }

}
