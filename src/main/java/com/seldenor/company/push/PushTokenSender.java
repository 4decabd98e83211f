/*
 * Handles a new push token. onNewToken first stores the token and the current time in
 * PushTokenPrefs, then registers the token with the server through two requests that share one
 * params object. All protected fields must be set before onNewToken is called, as
 * DefaultPushTokenSender does at construction, because this class never sets them. Both request
 * handlers have empty bodies, so the replies change nothing here.
 */
package com.seldenor.company.push;

import android.content.Context;

import com.seldenor.company.network.callback.CallbackResult;
import com.seldenor.company.network.callback.ResponseHandler;
import com.seldenor.company.b.device.RequestParams;
import com.seldenor.company.network.request.PushTokenWithPackageRequest;
import com.seldenor.company.network.request.PushTokenRequest;
import com.seldenor.company.model.notice.ResultResponse;
import com.seldenor.company.network.model.common.StatusResponse;
import com.seldenor.company.util.DeviceInfo;

import java.util.Date;

public class PushTokenSender {
    protected RequestParams params;
    protected Context context;
    protected PushTokenRequest pushTokenRequest;
    protected PushTokenWithPackageRequest pushTokenWithPackageRequest;
    protected DeviceInfo deviceInfo;

    protected class TokenSendCallback extends ResponseHandler<ResultResponse> {
        TokenSendCallback(Context context) {
            super(context);
        }

        @Override
        protected void onError(CallbackResult error) {

        }

        @Override
        protected void onSuccess(ResultResponse result) {

        }
    }

    /**
     * Runs before any request, so the token is stored locally even if sending fails.
     */
    private void saveTokenTime(String token) {
        PushTokenPrefs.saveToken(context, token);
        PushTokenPrefs.saveRefreshTime(context, new Date());
    }

    /**
     * Both requests are built from the same params. pushToken is put before the first starts, and
     * packageName only before the second. Replies are received but ignored.
     */
    private void registerToken(String token) {
        // The first handler gets a null context, while the second gets the stored context.
        pushTokenRequest.setHandler(new TokenSendCallback(null));
        params.put("pushToken", token);
        pushTokenRequest.executeWith(params);

        pushTokenWithPackageRequest.setHandler(new ResponseHandler<StatusResponse>(context) {
            @Override
            protected void onSuccess(StatusResponse result) {

            }

            @Override
            protected void onError(CallbackResult error) {

            }
        });
        params.put("packageName", deviceInfo.getPackageName());
        pushTokenWithPackageRequest.executeWith(params);
    }

    // Сохраняет новый токен локально и отправляет его на сервер
    public void onNewToken(String token) {
        saveTokenTime(token);
        registerToken(token);
    }
}
